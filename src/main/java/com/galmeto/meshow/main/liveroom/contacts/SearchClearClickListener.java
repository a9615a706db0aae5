/*
 * Empties the search field of GroupSearch when clicked; passing null to setText leaves the field
 * with no text.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;
import android.view.View.OnClickListener;

final class SearchClearClickListener
	implements OnClickListener
{
	final GroupSearch groupSearch;
	SearchClearClickListener(GroupSearch groupsearch)
	{
		groupSearch = groupsearch;
	}
	public final void onClick(View view)
	{
		groupSearch.searchEdit.setText(null);
	}
}
