/*
 * Login action for the login popup: opens the login activity, loaded by class name, from the
 * owner's context, then dismisses the owner's popup layer if one was set.
 */
package com.galmeto.meshow.room.mode;

import android.content.Intent;
import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	final PictureAudioView owner;

	LoginClickListener(PictureAudioView v) {
		owner = v;
	}

	@Override
	public final void onClick(View v) {
		try {
			Intent intent = new Intent(owner.context,
					Class.forName("com.galmeto.meshow.account.UserLogin"));
			owner.context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (((PictureAudioView) owner).popupLayout != null) {
			((PictureAudioView) owner).popupLayout.dismiss();
		}
	}
}
