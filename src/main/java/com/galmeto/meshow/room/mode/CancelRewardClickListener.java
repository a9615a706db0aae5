/*
 * Register action for the login popup: starts registration with -1, then dismisses the owner's
 * popup layer, which is null unless the view was built from a ChatRoom context.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class CancelRewardClickListener implements View.OnClickListener {
	final PictureAudioView owner;

	CancelRewardClickListener(PictureAudioView v) {
		owner = v;
	}

	@Override
	public final void onClick(View v) {
		Context context = owner.context;
		MeshowUtil.startRegister(-1L);
		if (((PictureAudioView) owner).popupLayout != null) {
			((PictureAudioView) owner).popupLayout.dismiss();
		}
	}
}
