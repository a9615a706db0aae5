/*
 * Builds one dot view per page and repaints all of them whenever the current page changes.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of page dots; the current page's dot is white, the others translucent.
 */
public class CustomIndicator extends LinearLayout {
	private int current;

	public CustomIndicator(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public CustomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setCount(int count) {
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		// Dots are 6 dp wide with 3 dp on each side, so dot centres sit 12 dp apart.
		int size = (int) (6 * density);
		int margin = (int) (3 * density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(margin, 0, margin, 0);
			addView(dot, params);
		}
		// New dots have no background until setCurrent paints them, so setCount always resets to
		// page 0.
		setCurrent(0);
	}

	public void setCurrent(int index) {
		// An index outside 0..count-1 leaves every dot translucent.
		current = index;
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// 0x80FFFFFF is white at alpha 128, about half opaque.
			dot.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}
}
