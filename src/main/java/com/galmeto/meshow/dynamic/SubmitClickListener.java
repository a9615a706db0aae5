/*
 * Hides the keyboard and asks for confirmation before posting, passing action code 25 to the
 * confirm dialog.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;

final class SubmitClickListener implements View.OnClickListener {
    SubmitClickListener(UserDynamicNew activity) {
        this.activity = activity;
    }

    final UserDynamicNew activity;
	@Override
	public final void onClick(View v) {
			MeshowUtil.hideKeyboard(activity, activity.inputText);	
			// Blank input is replaced by the kk_comment_context text, and UserDynamicNewHandler
			// clears that text again if the post fails.
			if (activity.inputText.getText().toString().trim().equals("")) {
				activity.inputText.setText(R.string.kk_comment_context);
			}
			activity.showConfirmDialog(activity, R.string.kk_dynamic_news_tishi, R.string.kk_dynamic_news_dialog_submit, R.string.kk_dynamic_news_dialog_true, R.string.kk_dynamic_news_dialog_false,25);	
		}
	

}
