/*
 * A centred, single-line TextView used as a tab. When the indicator's tabWidth is positive it
 * forces that exact width. It turns blue while selected and gray otherwise, and index holds its
 * position for the click listener.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;

/**
 * One tab of TabPageIndicator: its title, as wide as the indicator's tabWidth when that is set.
 */
final class TabView extends TextView {

	final TabPageIndicator indicator;

	int index;

	TabView(TabPageIndicator indicator, Context context) {
		super(context);
		this.indicator = indicator;
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		setTextColor(getResources().getColor(R.color.kk_room_text_gray));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A tabWidth of 0 or less keeps the width spec the parent passed in.
		if (indicator.tabWidth > 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(indicator.tabWidth, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		setTextColor(getResources().getColor(selected ? R.color.kk_standard_blue : R.color.kk_room_text_gray));
	}
}
