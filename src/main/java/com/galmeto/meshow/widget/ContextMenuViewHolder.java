/*
 * The tag stored on each row view, so that getView can reuse its TextView.
 */
package com.galmeto.meshow.widget;

import android.widget.TextView;

final class ContextMenuViewHolder {
    
    final ContextMenuAdapter owner;
    TextView textView;
    
    ContextMenuViewHolder(ContextMenuAdapter owner) {
        this.owner = owner;
    }

}
