/*
 * On any dialog button, returns focus to the search field and selects its text so new typing
 * replaces it, then passes GroupSearch to MeshowUtil.scheduleDelayedTask.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

import com.galmeto.meshow.util.MeshowUtil;

final class SearchFocusDialogListener
	implements android.content.DialogInterface.OnClickListener
{
	final GroupSearch groupSearch;
	SearchFocusDialogListener(GroupSearch groupsearch)
	{
		groupSearch = groupsearch;
	}
	public final void onClick(DialogInterface dialog, int which)
	{
		groupSearch.searchEdit.requestFocus();
		groupSearch.searchEdit.selectAll();
		MeshowUtil.scheduleDelayedTask(groupSearch);
	}
}
