/*
 * Runs the activity's refresh and then loadMyFamily on each tap, in that order.
 */
package com.galmeto.meshow.family;

import android.view.View;

/**
 * 刷新操作点击事件监听器
 * */
final class RefreshClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		this.activity.refresh();
		this.activity.loadMyFamily();
	}

	RefreshClickListener(FamilyActivity activity) {
		this.activity = activity;
	}

	final FamilyActivity activity;

}
