/*
 * Opens NotifyTimeSetActivity from the quiet-time row, using the held NotifySettingActivity as the
 * Intent's context so the new screen starts above it.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

/**
 * The quiet-time row of the notification settings.
 */
final class NotifyTimeClickListener implements View.OnClickListener {
	final NotifySettingActivity activity;

	NotifyTimeClickListener(NotifySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, NotifyTimeSetActivity.class));
	}
}
