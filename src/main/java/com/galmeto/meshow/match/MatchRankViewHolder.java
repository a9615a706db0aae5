/*
 * Caches one row's child views on its tag. Load-more rows fill only rootView, and rank rows fill
 * the rest and leave rootView null.
 */
package com.galmeto.meshow.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MatchRankViewHolder
{
	final MatchRankAdapter adapter;

	TextView idxText;
	ImageView rankOneIcon;
	ImageView avatar;
	TextView nameText;
	TextView gradeText;
	ImageView moreIcon;
	View itemBg;
	View rootView;
	TextView promotedText;
	View idxView;

	MatchRankViewHolder(MatchRankAdapter adapter)
	{
		this.adapter = adapter;
	}
}
