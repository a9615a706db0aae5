/*
 * Toggles the match description between full length and four lines. Each state swaps the arrow
 * image and the label to match.
 */
package com.galmeto.meshow.match;

import android.annotation.SuppressLint;
import android.view.View;

import com.galmeto.goldencoastgroup.R;

final class MatchInfoExpandClickListener implements View.OnClickListener
{
	final MatchInfoActivity activity;

	MatchInfoExpandClickListener(MatchInfoActivity activity)
	{
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onClick(View v)
	{
		if (!activity.expanded)
		{
			activity.expanded = !activity.expanded;
			// setLines sets both the minimum and the maximum to the huge value. setMinLines(0)
			// then lets the view shrink to its text while keeping no upper limit.
			activity.descriptionView.setLines(Integer.MAX_VALUE);
			activity.descriptionView.setMinLines(0);
			activity.arrowView.setBackgroundResource(R.drawable.kk_match_arrow_up);
			activity.expandText.setText(R.string.kk_match_recover);
		}
		else
		{
			activity.expanded = !activity.expanded;
			activity.descriptionView.setMaxLines(4);
			activity.arrowView.setBackgroundResource(R.drawable.kk_match_arrow_down);
			activity.expandText.setText(R.string.kk_news_viewmore);
			// Collapsing shortens the text under the current scroll position, so the scroll to the
			// top is posted to run after this click is handled.
			activity.scrollView.post(new ScrollToTopRunnable(this));
		}
	}
}
