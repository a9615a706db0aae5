/*
 * Tap on a row's more icon shows the detail dialog for that row's entry. The icon itself is passed
 * so its image can switch while the dialog is open.
 */
package com.galmeto.meshow.match;

import android.view.View;

import com.galmeto.meshow.model.MatchRank;

final class MatchRankMoreClickListener implements View.OnClickListener
{
	final MatchRank user;
	final MatchRankAdapter adapter;

	MatchRankMoreClickListener(MatchRankAdapter adapter, MatchRank user)
	{
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public final void onClick(View v)
	{
		MatchRankAdapter.showMoreDialog(adapter, adapter.context, user, v);
	}
}
