/*
 * Hides the soft keyboard on any click by passing the compose screen's text field to
 * MeshowUtil.hideKeyboard.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class KeyboardHideClickListener implements View.OnClickListener {
    KeyboardHideClickListener(UserDynamicNew activity) {
        this.activity = activity;
    }

    final UserDynamicNew activity;
    @Override
    public final void onClick(View v) {
		MeshowUtil.hideKeyboard(activity, activity.inputText);
	}

}
