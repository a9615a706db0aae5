/*
 * Restores the normal more icon on a rank row when its detail dialog closes, undoing the pressed
 * icon set by RankItemClickListener or RankItemLongClickListener; it keeps the view those
 * listeners received.
 */
package com.galmeto.meshow.match;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.goldencoastgroup.R;

final class MoreDismissListener implements DialogInterface.OnDismissListener
{
    final View moreView;
    final MatchInfoAdapter adapter;

    MoreDismissListener(final MatchInfoAdapter adapter, final View moreView)
    {
        this.adapter = adapter;
        this.moreView = moreView;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        ((ImageView) moreView.findViewById(R.id.more)).setImageResource(R.drawable.kk_match_more);
    }
}
