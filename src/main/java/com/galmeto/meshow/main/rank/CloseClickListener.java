/*
 * Click handler that closes the room rank screen by calling finish() on the RoomRankList it was
 * built with.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final RoomRankList list;

    CloseClickListener(RoomRankList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        list.finish();

    }
}
