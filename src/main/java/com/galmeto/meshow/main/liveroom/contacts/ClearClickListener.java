/*
 * Click listener on GroupApplyJoin; setting the empty string also fires any text watchers on that
 * field.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

/**
 * Empties the application text.
 */
final class ClearClickListener implements View.OnClickListener {
	final GroupApplyJoin activity;

	ClearClickListener(GroupApplyJoin activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.editText.setText("");
	}
}
