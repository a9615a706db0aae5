/*
 * List adapter that shows each string in the owning popup's items array as one centred,
 * single-line, black text row, ellipsized at the end when too long. The row count is read from
 * items.length once, at construction; reset sets it to zero so the list shows nothing. Row views
 * are recycled, so only the text changes for a reused row.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;

final class CarNameAdapter extends BaseAdapter {
	CarNameAdapter(ChatToPopup outerChatToPopup,Context context) {
		this.popup = outerChatToPopup;this.context = context;
		this.count = outerChatToPopup.items.length;
	}
	
	private Context context;
	private int count;
	final ChatToPopup popup;

	/**
	 * Empties the list without touching the items array; getCount then returns 0, and nothing
	 * restores the count except building a new adapter.
	 */
	final void reset() {
		this.count = 0;
	}

	@Override
	public final int getCount() {
		return this.count;
	}

	@Override
	public final Object getItem(int position) {
		// Rows carry no item objects or ids; callers work from the position and the popup's items
		// array instead.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			TextView mTextView = new TextView(this.context);
			convertView = mTextView;
			// Rows are 30dp tall with 2dp side padding.
			mTextView.setTextColor(Color.BLACK);
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setSingleLine(true);
			mTextView.setEllipsize(TextUtils.TruncateAt.END);
			AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT, 17);
			// The 30dp height replaces the MATCH_PARENT height given to the constructor; at
			// density 2.0 a row is 60px tall with 4px side padding.
			mLayoutParams.height = ((int) (30.0F * AppPaths.displayDensity));
			mTextView.setPadding((int) (2.0F * AppPaths.displayDensity), 0, (int) (2.0F * AppPaths.displayDensity), 0);
			convertView.setLayoutParams(mLayoutParams);
		}
		((TextView) convertView).setText(this.popup.items[position]);
		
		return convertView;
	}
}
