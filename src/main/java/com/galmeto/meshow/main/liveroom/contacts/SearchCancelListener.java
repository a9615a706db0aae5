/*
 * Closes the GroupSearch activity when the dialog it is attached to is cancelled, for example with
 * the back key.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

final class SearchCancelListener
	implements android.content.DialogInterface.OnCancelListener
{
	final GroupSearch groupSearch;
	SearchCancelListener(GroupSearch groupsearch)
	{
		groupSearch = groupsearch;
	}
	public final void onCancel(DialogInterface dialog)
	{
		groupSearch.finish();
	}
}
