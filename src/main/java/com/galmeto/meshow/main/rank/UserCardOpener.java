/*
 * Opens the NameCard screen for a tapped user, first calling onOpenNameCard on RoomRankList and
 * then starting the screen with the id in the userid extra.
 */
package com.galmeto.meshow.main.rank;

import android.content.Intent;

import com.galmeto.meshow.main.NameCard;

final class UserCardOpener implements OnUserClickListener {
    final RoomRankList list;

    UserCardOpener(RoomRankList list) {
        this.list = list;
    }

    @Override
    public final void onUserClicked(long uid) {

        list.onOpenNameCard();

        Intent i = new Intent(list, NameCard.class);
        i.putExtra("userid", uid);
        list.startActivity(i);
    }
}
