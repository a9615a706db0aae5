/*
 * Handles back on the compose screen. It leaves at once if both the text and photoPath are blank,
 * and photoPath must not be null since it is trimmed. Otherwise it asks for confirmation with code
 * 23, which DialogActionListener turns into finishing.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;

final class UserDynamicNewBackListener implements View.OnClickListener {
    UserDynamicNewBackListener(UserDynamicNew activity) {
        this.activity = activity;
    }

    final UserDynamicNew activity;
    @Override
    public final void onClick(View v) {
			// Nothing entered yet: leave without asking
			if (activity.inputText.getText().toString().trim().equals("") && activity.photoPath.trim().equals("") ) {
				activity.finish();
			}else
			activity.showConfirmDialog(activity, R.string.kk_dynamic_news_tishi, R.string.kk_dynamic_news_dialog_cancal, R.string.kk_dynamic_news_dialog_true, R.string.kk_dynamic_news_dialog_false,23);
	}

}
