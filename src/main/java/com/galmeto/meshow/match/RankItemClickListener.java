/*
 * Opens a dialog with the vote, gift and judge breakdown of the rank tagged on the clicked view.
 * MatchInfoAdapter attaches it to each rank row's more icon, and getView tags that icon with the
 * row's MatchRank. The dialog and its strings come from the adapter's context, and the dialog is
 * stored in adapter.rankDialog.
 */
package com.galmeto.meshow.match;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.MatchRank;

final class RankItemClickListener implements View.OnClickListener
{
    final MatchInfoAdapter adapter;

    RankItemClickListener(final MatchInfoAdapter matchRankAdapter)
    {
        this.adapter = matchRankAdapter;
    }


    @Override
    public final void onClick(View view)
    {
        // Views without the rank tag are ignored and nothing opens.
        if (view.getTag(R.string.kk_match_rank_tag) != null)
        {
            final MatchRank rank = (MatchRank) view.getTag(R.string.kk_match_rank_tag);
            // A new Dialog is built on each click and replaces the adapter's previous reference;
            // touching outside it dismisses it, which fires MoreDismissListener.
            adapter.rankDialog = new Dialog(adapter.context, R.style.MatchDialog);
            adapter.rankDialog.setCanceledOnTouchOutside(true);
            View moreView = LayoutInflater.from(adapter.context).inflate(R.layout.kk_match_seemore, null);
            adapter.rankDialog.setOnDismissListener(new MoreDismissListener(adapter, view));
            adapter.rankDialog.setContentView(moreView);
            // Here view is the more icon itself, and findViewById matches a view's own id first,
            // so the pressed icon lands on that icon.
            adapter.rankDialog.show();
            ((ImageView) view.findViewById(R.id.more)).setImageResource(R.drawable.kk_match_more_f);
            // Texts are filled after show and still appear, since moreView is already the content.
            // Example: a vote count of 120 with 40 vote tickets gives 120, the score unit, three
            // spaces, then (40 with the ticket unit). A null name shows as empty text.
            String tip = adapter.context.getString(R.string.kk_match_score);
            String vote = adapter.context.getString(R.string.kk_match_ticket);
            String gift = adapter.context.getString(R.string.kk_match_ge);
            ((TextView) moreView.findViewById(R.id.name)).setText(rank.getName());
            ((TextView) moreView.findViewById(R.id.vote)).setText(String.valueOf(rank.getVoteCount()) + tip + "   (" + String.valueOf(rank.getVoteTicket()) + vote + ")");
            ((TextView) moreView.findViewById(R.id.gift)).setText(String.valueOf(rank.getGiftCount()) + tip + "   (" + String.valueOf(rank.getGiftTicket()) + gift + ")");
            ((TextView) moreView.findViewById(R.id.judge)).setText(String.valueOf(rank.getJudgeCount()) + tip);
        }
    }
}
