/*
 * Makes the settings panel of NotifyTimeSetActivity visible once the animation this listener is
 * attached to has finished.
 */
package com.galmeto.meshow.main.more;

import android.view.View;
import android.view.animation.Animation;

final class NotifyTimeSetShowAnimationListener implements Animation.AnimationListener {

	final NotifyTimeSetActivity activity;
	NotifyTimeSetShowAnimationListener(NotifyTimeSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Visibility changes only here; the start and repeat callbacks do nothing, so the panel
		// keeps its previous visibility while the animation runs.
		activity.settingsPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
