/*
 * Long press on a row opens the same detail dialog as the more icon. Returning false reports the
 * long press as not consumed.
 */
package com.galmeto.meshow.match;

import android.view.View;

import com.galmeto.meshow.model.MatchRank;

final class MatchRankMoreLongClickListener implements View.OnLongClickListener
{
	final MatchRank user;
	final MatchRankAdapter adapter;

	MatchRankMoreLongClickListener(MatchRankAdapter adapter, MatchRank user)
	{
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public final boolean onLongClick(View v)
	{
		MatchRankAdapter.showMoreDialog(adapter, adapter.context, user, v);
		return false;
	}
}
