/*
 * Feeds a ListView one single-line centered TextView per entry of the gift-count string array,
 * reusing recycled views and only changing their text. The row count is cached from the array
 * length; clear() zeroes it and drops the array, so the list reports no rows after hiding.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;

/**
 * 礼物数量适配器
 */
final class NumAdapter extends BaseAdapter {
	final NumberPickerPopup pop;
	private int count;
	private String[] numStrings;
	private Context context;

	NumAdapter(NumberPickerPopup pop, Context context) {
		this.pop = pop;
		this.context = context;
		numStrings = context.getResources().getStringArray(R.array.kk_send_gift_count_arr);
		count = numStrings.length;
	}

	/**
	 * Called from NumberPickerPopup.onHidden after the list's adapter has been removed.
	 */
	final void clear() {
		this.count = 0;
		this.numStrings = null;
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView,
	                           ViewGroup parent) {
		TextView item;
		if (convertView != null) {
			item = (TextView) convertView;
		} else {
			item = new TextView(context);
			item.setTextColor(Color.BLACK);
			item.setGravity(Gravity.CENTER);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					Gravity.CENTER);
			// Sizes are dp values scaled by display density, e.g. 25 dp at density 2 gives 50 px.
			params.height = (int) (25f * AppPaths.displayDensity);
			item.setPadding((int) (2f * AppPaths.displayDensity), 0,
					(int) (2f * AppPaths.displayDensity), 0);
			item.setLayoutParams(params);
			item.setMaxLines(1);
			item.setSingleLine();
		}
		// Only the text differs between reused rows; it is read straight from the array by
		// position.
		item.setText(numStrings[position]);
		return item;
	}
}
