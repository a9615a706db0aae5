/*
 * Submit handler for the nickname dialog. It checks the lower-cased name against the word filter
 * and the dialog's sensitive pattern, then against the digit rule. Only a name that passes fills
 * the profile, and the account request is sent once a token and a network are both present.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.IOException;
import java.util.regex.Matcher;

import sensitive.words.filter.WordFilter;

final class SubmitClickListener implements View.OnClickListener {
	final NicknameDialog dialog;

	SubmitClickListener(NicknameDialog dialog) {
		this.dialog = dialog;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
        final String nickName = dialog.usernameEdit.getText().toString().toLowerCase();
		// The dictionary is loaded from assets on first use; if opening it fails, the trace is
		// printed and the check below still runs.
		if (!WordFilter.isLoaded()) {
			try {
				WordFilter.loadDictionary(dialog.context.getAssets().open("kktv/words.dict"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String block = WordFilter.check(nickName)
				.getMatched();

		Matcher matcher = dialog.sensitivePattern.matcher(nickName);
		// Either a pattern hit or a non-empty word-filter match rejects the name.
		if (matcher.find() || (block != null && block.length() > 0)) {
			MeshowUtil.showToastRes(dialog.context,
					R.string.kk_user_register_account_has_sensitive_sre);
		} else if (MeshowUtil.hasMoreThanSixDigits(nickName)) {
			MeshowUtil.showToast(dialog.context,
					dialog.context.getString(R.string.kk_name_series_number));
		} else {
            // The profile gets the trimmed text as typed, not the lower-cased copy used for the
            // checks.
            dialog.profile.setNickname(dialog.usernameEdit.getText().toString().trim());
            dialog.profile.setGender(com.galmeto.meshow.UserSession.getInstance().getGender());
            dialog.profile.setLoginType(com.galmeto.meshow.UserSession
                    .getInstance().getLoginType());
			if (com.galmeto.meshow.UserSession.getInstance().getToken() == null) {
				MeshowUtil.showToastRes(dialog.context,
						R.string.kk_login_not_yet);
			} else if (MeshowUtil.getNetworkType(dialog.context) == 0) {
				MeshowUtil.showToastRes(dialog.context,
						R.string.kk_error_no_network);
			} else {
				HttpManager.getInstance().buildAccountRequest(dialog.profile);
				dialog.progressBar.setVisibility(View.VISIBLE);
				// The button text is cleared while the spinner shows, and resetProgress restores
				// both.
				dialog.nextButton.setText("");
			}
		}
	}
}
