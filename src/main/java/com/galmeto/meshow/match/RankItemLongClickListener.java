/*
 * Shows the same rank detail dialog as RankItemClickListener, but on a long press of a rank row's
 * background, which getView tags with the row's MatchRank. The dialog goes into
 * adapter.rankDialog, and the row's more icon switches to its pressed image until
 * MoreDismissListener restores it.
 */
package com.galmeto.meshow.match;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.MatchRank;

final class RankItemLongClickListener implements View.OnLongClickListener
{
    final MatchInfoAdapter adapter;

    RankItemLongClickListener(final MatchInfoAdapter matchRankAdapter)
    {
        this.adapter = matchRankAdapter;
    }


    @Override
    public final boolean onLongClick(View view)
    {
        // The tag is set in getView's rank binding; views without it fall through to return false.
        if (view.getTag(R.string.kk_match_rank_tag) != null)
        {
            final MatchRank rank = (MatchRank) view.getTag(R.string.kk_match_rank_tag);
            // Each long press builds a new dialog, and a touch outside it dismisses it.
            adapter.rankDialog = new Dialog(adapter.context, R.style.MatchDialog);
            adapter.rankDialog.setCanceledOnTouchOutside(true);
            View moreView = LayoutInflater.from(adapter.context).inflate(R.layout.kk_match_seemore, null);
            adapter.rankDialog.setOnDismissListener(new MoreDismissListener(adapter, view));
            adapter.rankDialog.setContentView(moreView);
            // The pressed icon is found by searching the background view and its children for
            // R.id.more.
            adapter.rankDialog.show();
            ((ImageView) view.findViewById(R.id.more)).setImageResource(R.drawable.kk_match_more_f);
            String tip = adapter.context.getString(R.string.kk_match_score);
            String vote = adapter.context.getString(R.string.kk_match_ticket);
            String gift = adapter.context.getString(R.string.kk_match_ge);
            ((TextView) moreView.findViewById(R.id.name)).setText(rank.getName());
            ((TextView) moreView.findViewById(R.id.vote)).setText(String.valueOf(rank.getVoteCount()) + tip + "   (" + String.valueOf(rank.getVoteTicket()) + vote + ")");
            ((TextView) moreView.findViewById(R.id.gift)).setText(String.valueOf(rank.getGiftCount()) + tip + "   (" + String.valueOf(rank.getGiftTicket()) + gift + ")");
            ((TextView) moreView.findViewById(R.id.judge)).setText(String.valueOf(rank.getJudgeCount()) + tip);
            // Returning true consumes the long press, so the background's click listener does not
            // also fire on release.
            return true;
        }
        // Untagged presses are not consumed, so the row's click listener can still run on release.
        return false;
    }
}
