package com.galmeto.meshow.main;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * A tap on the last guide page ends the guide.
 */
final class GuideFinishListener implements OnClickListener {
	final WelcomeActivity activity;

	GuideFinishListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.inClick(v);
	}
}
