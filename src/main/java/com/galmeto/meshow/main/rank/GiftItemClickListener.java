/*
 * Opens the NameCard screen for the user behind a tapped gift rank row, finding the row through
 * the index GiftRankAdapter keeps in the view's tag.
 */
package com.galmeto.meshow.main.rank;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.model.GiftRankItem;

final class GiftItemClickListener implements View.OnClickListener {
    final GiftRankAdapter adapter;

    GiftItemClickListener(GiftRankAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // getView rewrites this tag on every bind, so a recycled row reports its current position.
        int rankIdx = (Integer) v.getTag(R.string.kk_rank_idx_tag);

        // Skips an index left over after the list was replaced by a shorter one.
        if (rankIdx >= 0 && rankIdx < adapter.giftList.size()) {
            GiftRankItem room = (GiftRankItem) adapter.giftList.get(rankIdx);
            if (room != null) {
                long uid = room.getUserId();

                Intent i = new Intent(adapter.context, NameCard.class);
                i.putExtra("userid", uid);
                adapter.context.startActivity(i);
            }
        }
    }
}
