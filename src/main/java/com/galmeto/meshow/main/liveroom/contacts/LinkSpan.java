/*
 * A clickable text span drawn in a fixed light blue with no underline. When clicked, it only asks
 * the host view to redraw, and subclasses add their own action after calling super.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

	private int color;

	/**
	 * default color
	 */
	public LinkSpan() {
		this.color = Color.parseColor("#60b8ea");
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(color);
		// ClickableSpan underlines its text by default, so the underline is turned off after the
		// color is set.
		ds.setUnderlineText(false); // for setting underline suppressing
	}

	@Override
	public void onClick(View widget) {
		// postInvalidate schedules a redraw of the widget and can be called from any thread.
		widget.postInvalidate();
	}

}
