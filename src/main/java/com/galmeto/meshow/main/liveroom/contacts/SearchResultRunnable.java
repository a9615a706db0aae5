/*
 * Applies a finished group search to GroupSearch: it dismisses the progress dialog first, then
 * acts on the result code. Code 0 with results opens GroupSearchResultPage titled with the current
 * search text. Code 0 without results, and code 404, show the not-found state. Any other code is
 * logged and a network-failure toast is shown.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.HashMap;

final class SearchResultRunnable
	implements Runnable
{
	final int resultCode;
	final Object results[];
	final GroupSearch groupSearch; 
	
	SearchResultRunnable(GroupSearch grouSearch, int rc, Object o[])
	{
		groupSearch = grouSearch;
		resultCode = rc;
		results = o;
	}

	public final void run()
	{
		groupSearch.progressDialog.dismiss();
		switch(resultCode)
		{
		case 0:
			if(results == null || results.length == 0)
			{
				groupSearch.showNotFound();
			}else
			{
				Intent intent = new Intent(groupSearch, GroupSearchResultPage.class);
				intent.putExtra("title", groupSearch.searchEdit.getText().toString());
				// The first result must be a HashMap; it is passed as the map extra.
				intent.putExtra("map", (HashMap) results[0]);
				groupSearch.startActivity(intent);
			}
			break;
		case 404:
			groupSearch.showNotFound();
			break;
		default:
			Logger.error(GroupSearch.TAG, "search error rc=" + resultCode);
			MeshowUtil.showToastRes(groupSearch, R.string.payment_get_order_failed_network);
			break;
		}
	}
}
