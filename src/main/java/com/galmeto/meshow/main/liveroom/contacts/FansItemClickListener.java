/*
 * Opens the name card screen for a tapped row of a user list and passes that row's user id.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.util.Logger;

final class FansItemClickListener implements AdapterView.OnItemClickListener {
    final UserListAdapter fansAdapter;
    final UserListPage page;

    FansItemClickListener(UserListAdapter fansAdapter, UserListPage page) {
        this.fansAdapter = fansAdapter;
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
        Logger.verbose(UserListPage.TAG, "onItemClick:"
                + position);
        // Taps on positions outside the adapter's items are ignored. Only positions from 0 to size
        // minus 1 start NameCard; for example, with 3 items, position 3 does nothing.
        if (position >= 0 && position < fansAdapter.items.size()) {
            // The items hold RoomInfo objects, and the user id is taken from the room entry.
            RoomInfo item = (RoomInfo) fansAdapter.items.get(position);
            Intent intent = new Intent(
                    fansAdapter.context, NameCard.class);
            // The id is stored under the key "userid", which the receiving screen has to read
            // under the same name.
            intent.putExtra("userid",
                    item.getUserId());
            fansAdapter.context.startActivity(intent);
        }
    }
}
