/*
 * Click handler that finishes MatchRankActivity, closing the rank screen without setting a result.
 */
package com.galmeto.meshow.match;

import android.view.View;

final class MatchRankCloseListener implements View.OnClickListener
{
	final MatchRankActivity activity;

	MatchRankCloseListener(MatchRankActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
