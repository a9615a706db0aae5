/*
 * When the dialog closes while the activity is still open, clears the sign-up state and finishes
 * with RESULT_OK.
 */
package com.galmeto.meshow.match;

import android.app.Activity;
import android.content.DialogInterface;

final class MatchSignUpDismissListener implements DialogInterface.OnDismissListener
{
	final MatchSignUpActivity activity;

	MatchSignUpDismissListener(MatchSignUpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		// isFinishing turns true once finish() has been called, so this work is not repeated after
		// another path has finished the activity.
		if (!activity.isFinishing())
		{
			MatchSignUpActivity.clearSignUpState(activity);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
