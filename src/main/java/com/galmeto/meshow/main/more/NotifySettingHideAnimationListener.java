/*
 * Hides the settings panel of NotifySettingActivity once the animation this listener is attached
 * to has finished.
 */
package com.galmeto.meshow.main.more;

import android.view.View;
import android.view.animation.Animation;

final class NotifySettingHideAnimationListener implements Animation.AnimationListener {

	final NotifySettingActivity activity;
	NotifySettingHideAnimationListener(NotifySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// INVISIBLE keeps the panel's layout space, and it is set only at the end so the animation
		// plays out on a still visible panel.
		activity.settingsPanel.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
