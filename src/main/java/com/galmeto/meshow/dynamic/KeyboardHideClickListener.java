package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class KeyboardHideClickListener implements View.OnClickListener {
    KeyboardHideClickListener(UserDynamicNew outerClass) {
        this.outerClass = outerClass;
    }

    final UserDynamicNew outerClass;
    /**
     * Hides the soft keyboard for the input field.
     */
    @Override
    public final void onClick(View v) {
		MeshowUtil.hideKeyboard(outerClass, outerClass.inputText);
	}

}
