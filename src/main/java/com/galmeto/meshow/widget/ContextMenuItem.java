/*
 * Holds one menu row: its index, display text, color resource id and click listener.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class ContextMenuItem {
    
    final ContextMenu owner;
    int id;
    String text;
    int textColor;
    View.OnClickListener listener;
    
    ContextMenuItem(ContextMenu owner) {
        this.owner = owner;
    }

}
