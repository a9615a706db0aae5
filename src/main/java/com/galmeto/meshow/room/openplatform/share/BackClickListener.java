/*
 * Handles the back button on the share screen: it hides the soft keyboard from the content editor
 * first, then closes the activity.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class BackClickListener implements View.OnClickListener {
	final ShareActivity activity;

	BackClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MeshowUtil.hideKeyboard(activity, activity.contentEdit);
		activity.finish();

	}

}
