package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one group row, kept in the row's tag.
 */
final class MyGroupItemHolder {
	final GroupListAdapter adapter;
	TextView titleView;
	View dividerView;
	ImageView iconView;
	TextView nameView;
	TextView idView;

	MyGroupItemHolder(GroupListAdapter adapter, byte unused) {
		this.adapter = adapter;
	}
}
