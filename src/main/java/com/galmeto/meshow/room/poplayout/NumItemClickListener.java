/*
 * Maps a tapped row of the count list to a fixed gift count and hands it to the popup's listener.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表item点击监听
 */
final class NumItemClickListener implements AdapterView.OnItemClickListener {
	final NumberPickerPopup pop;

	NumItemClickListener(NumberPickerPopup pop) {
		this.pop = pop;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
	                              long id) {
		if (pop.listener != null) {
			int[] numArr = new int[]{1, 5, 10, 20, 50, 99, 100, 300, 520, 999,
					1314, 3344};
			// The row index picks from this table, e.g. row 3 gives 20.
			int num = numArr[position];
			pop.listener.onNumSelected(num);
		}
	}
}
