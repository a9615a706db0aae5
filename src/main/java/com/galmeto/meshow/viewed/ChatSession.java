package com.galmeto.meshow.viewed;

import android.view.View;

/**
 * The history screen's back button.
 */
final class ChatSession implements View.OnClickListener {
	final ViewedActivity activity;

	ChatSession(ViewedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
