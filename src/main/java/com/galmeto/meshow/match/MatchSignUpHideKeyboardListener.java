/*
 * On the keyboard's Done action, toggles the soft keyboard through InputMethodManager, clears
 * focus from ageEditText and consumes the action. Other actions return false, so the default
 * handling runs.
 */
package com.galmeto.meshow.match;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class MatchSignUpHideKeyboardListener implements TextView.OnEditorActionListener
{
	final MatchSignUpActivity activity;

	MatchSignUpHideKeyboardListener(MatchSignUpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(MatchSignUpActivity.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			activity.ageEditText.clearFocus();
			handled = true;
		}
		return handled;
	}
}
