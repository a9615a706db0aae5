/*
 * Puts the more icon's normal image back when the detail dialog closes, by any route, undoing the
 * pressed image set in showMoreDialog.
 */
package com.galmeto.meshow.match;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.galmeto.goldencoastgroup.R;

final class MatchRankMoreDismissListener implements DialogInterface.OnDismissListener
{
	final ImageView moreIcon;
	final MatchRankAdapter adapter;

	MatchRankMoreDismissListener(MatchRankAdapter adapter, ImageView moreIcon)
	{
		this.adapter = adapter;
		this.moreIcon = moreIcon;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		moreIcon.setImageResource(R.drawable.kk_match_more);
	}
}
