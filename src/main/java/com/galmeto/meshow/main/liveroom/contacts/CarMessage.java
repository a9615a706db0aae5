/*
 * Click listener that passes a tap, with the tapped view, to GroupApplyJoin.onBack.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

/**
 * The back button of GroupApplyJoin.
 */
final class CarMessage implements View.OnClickListener {
	final GroupApplyJoin activity;

	CarMessage(GroupApplyJoin activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBack(v);
	}
}
