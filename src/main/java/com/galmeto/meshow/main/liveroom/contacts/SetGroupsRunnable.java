/*
 * Carries a snapshot of recommended groups to RecommendGroupAdapter and applies it when it runs on
 * the adapter's handler.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import java.util.ArrayList;
import java.util.List;

final class SetGroupsRunnable
	implements Runnable
{
	final RecommendGroupAdapter adapter;
	private List list;
	
	SetGroupsRunnable(RecommendGroupAdapter recommendgroupadapter, List d)
	{
		adapter = recommendgroupadapter;
		// The copy is taken and the source cleared at construction. A null source leaves list
		// null, so run then sets data to null without updating count.
		if(d != null)
		{
			list = new ArrayList(d);
			d.clear();
		}
	}

	public final void run()
	{
		adapter.data = list;
		if(adapter.data != null)
		{
			adapter.count = adapter.data.size();
			// The click listener is replaced on every run.
			adapter.groupSearch.recommendListView.setOnItemClickListener(new RecommendGroupItemClickListener(this));
			adapter.notifyDataSetChanged();
		}
	}
}
