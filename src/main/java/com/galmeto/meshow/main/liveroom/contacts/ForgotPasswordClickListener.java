/*
 * Dialog button handler that opens ForgotPassWordActivity from the GroupSearch activity, passing a
 * fixed phoneSmsType extra.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;

final class ForgotPasswordClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final GroupSearch groupSearch;
	ForgotPasswordClickListener(GroupSearch groupsearch)
	{
		groupSearch = groupsearch;
	}
	/**
	 * The pressed button is ignored, so every button of the dialog leads to the same screen.
	 */
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(groupSearch, ForgotPassWordActivity.class);
		intent.putExtra("phoneSmsType", 10001018);
		groupSearch.startActivity(intent);
	}
}
