/*
 * For any message, whatever its what, clears focus from the phone, qqEditText and age fields. It
 * then opens CitySetter for a result, which comes back with request code 1.
 */
package com.galmeto.meshow.match;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.main.mynamecard.CitySetter;

final class MatchSignUpHandler extends Handler
{
	final MatchSignUpActivity activity;

	MatchSignUpHandler(MatchSignUpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		activity.phoneEditText.clearFocus();
		activity.qqEditText.clearFocus();
		activity.ageEditText.clearFocus();
		Intent intent = new Intent(activity, CitySetter.class);
		activity.startActivityForResult(intent, 1);
		super.handleMessage(msg);
	}
}
