/*
 * Supplies the view and window settings RoomPopper uses: width, animation and background on open,
 * and getYOffset and getHeight as the x and y offsets on show. onHidden runs after dismiss.
 */
package com.galmeto.meshow.room.poplayout;

import android.graphics.drawable.Drawable;
import android.view.View;

public abstract interface PopupContent {
    public abstract View getView();

    public abstract void onHidden();

    public abstract int getYOffset();

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract int getAnimationStyle();

    public abstract Drawable getBackground();
}
