/*
 * Forwards clicks to GroupSearch.onBack, passing along the clicked view.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;
import android.view.View.OnClickListener;

final class SearchBackClickListener
	implements OnClickListener
{
	final GroupSearch groupSearch;
	SearchBackClickListener(GroupSearch groupsearch)
	{
		groupSearch = groupsearch;
	}

	public final void onClick(View v)
	{
		groupSearch.onBack(v);
	}
}
