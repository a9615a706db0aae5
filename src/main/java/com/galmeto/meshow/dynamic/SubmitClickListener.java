package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;

final class SubmitClickListener implements View.OnClickListener {
    SubmitClickListener(UserDynamicNew outerClass) {
        this.outerClass = outerClass;
    }

    final UserDynamicNew outerClass;
	@Override
	public final void onClick(View v) {
			MeshowUtil.hideKeyboard(outerClass, outerClass.inputText);	
			// An empty post gets the kk_comment_context text, which the failure handler clears.
			// Action 25 uploads the photo once confirmed.
			if (outerClass.inputText.getText().toString().trim().equals("")) {
				outerClass.inputText.setText(R.string.kk_comment_context);
			}
			outerClass.showConfirmDialog(outerClass, R.string.kk_dynamic_news_tishi, R.string.kk_dynamic_news_dialog_submit, R.string.kk_dynamic_news_dialog_true, R.string.kk_dynamic_news_dialog_false,25);	
		}
	

}
