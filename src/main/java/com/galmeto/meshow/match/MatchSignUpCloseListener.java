/*
 * Button in the result dialog that closes the dialog, clears the sign-up state and finishes with
 * RESULT_OK, without opening any room.
 */
package com.galmeto.meshow.match;

import android.app.Activity;
import android.view.View;

final class MatchSignUpCloseListener implements View.OnClickListener
{
	final MatchSignUpActivity activity;

	MatchSignUpCloseListener(MatchSignUpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.resultDialog.dismiss();
		MatchSignUpActivity.clearSignUpState(activity);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
