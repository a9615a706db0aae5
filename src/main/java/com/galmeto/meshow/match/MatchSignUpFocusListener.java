/*
 * On the keyboard's Next action, moves focus to ageEditText. Returning true consumes the action so
 * the default focus search does not also run; other actions return false.
 */
package com.galmeto.meshow.match;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class MatchSignUpFocusListener implements TextView.OnEditorActionListener
{
	final MatchSignUpActivity activity;

	MatchSignUpFocusListener(MatchSignUpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_NEXT)
		{
			activity.ageEditText.requestFocus();
			handled = true;
		}
		return handled;
	}
}
