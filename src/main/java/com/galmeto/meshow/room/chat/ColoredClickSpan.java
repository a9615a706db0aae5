/*
 * A clickable text span drawn in a fixed link colour with no underline. A click only asks the
 * widget to redraw; subclasses add the real action.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColoredClickSpan extends ClickableSpan {
    public static final int LINK_COLOR = Color.parseColor("#60b8ea");
    private int linkColor;

    @Override
    public CharacterStyle getUnderlying() {
        return super.getUnderlying();
    }

    public ColoredClickSpan() {
        this.linkColor = LINK_COLOR;
    }

    @Override
    public void onClick(View widget) {
        // Redrawing lets the span's pressed state refresh after the tap.
        widget.postInvalidate();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.linkColor);
        // Underline is turned off on purpose, so only the colour marks the link.
        ds.setUnderlineText(false);
    }
}
