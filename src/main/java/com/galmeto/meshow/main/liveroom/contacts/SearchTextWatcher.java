/*
 * Keeps the search and clear buttons in step with the search field: both are active when it holds
 * text, and when it is empty search is disabled and clear is hidden.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher
	implements TextWatcher
{
	final GroupSearch groupSearch;
	SearchTextWatcher(GroupSearch groupsearch)
	{
		groupSearch = groupsearch;
	}
	
	public final void afterTextChanged(Editable s)
	{
		// Reads the field itself rather than s; INVISIBLE keeps the clear button's space in the
		// layout.
		if(groupSearch.searchEdit.getText().length() > 0)
		{
			groupSearch.clearButton.setVisibility(View.VISIBLE);
			groupSearch.searchButton.setEnabled(true);
		} else
		{
			groupSearch.searchButton.setEnabled(false);
			groupSearch.clearButton.setVisibility(View.INVISIBLE);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		
	}
}
