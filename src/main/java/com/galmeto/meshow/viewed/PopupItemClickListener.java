/*
 * Handles taps inside the clear-history popup. The first button clears history through the adapter
 * with the activity's handler and then dismisses the popup; any other button only dismisses it.
 */
package com.galmeto.meshow.viewed;

import android.view.View;

import com.galmeto.goldencoastgroup.R;

final class PopupItemClickListener implements View.OnClickListener {
	final ViewedActivity activity;

	PopupItemClickListener(ViewedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.rootfirst:
			if (activity.handler == null)
				return;
			activity.adapter.clearHistory(activity.handler);
			break;
		}

		activity.popupLayer.dismiss();
	}
}
