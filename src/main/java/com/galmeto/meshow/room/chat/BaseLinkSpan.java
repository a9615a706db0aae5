/*
 * A clickable text span that draws its text underlined in a fixed blue and, when clicked, asks the
 * view to redraw.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class BaseLinkSpan extends ClickableSpan {

	public static final int LINK_COLOR = Color.parseColor("#0303EE");

	@Override
	public void onClick(View v) {
		v.postInvalidate();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(LINK_COLOR);
		ds.setUnderlineText(true);
	}
}
