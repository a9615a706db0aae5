/*
 * Plain record pairing a row view with its view type and item id.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

final class PinnedItemRecord {
    
    public View view;
    
    public int viewType;
    
    public long itemId;
    
}
