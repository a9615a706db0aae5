/*
 * Opens the name card screen for a tapped friend row and passes that friend's user id.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.util.Logger;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final FriendsAdapter adapter;
    final FriendsPage page;

    FriendItemClickListener(FriendsAdapter friendsAdapter, FriendsPage page) {
        this.adapter = friendsAdapter;
        this.page = page;
    }


    @Override
    public final void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
        Logger.verbose(FriendsPage.TAG, "onItemClick:"
                + position);
        // Positions outside the adapter's current items are ignored. Only positions from 0 to size
        // minus 1 start NameCard.
        if (position >= 0 && position < adapter.items.size()) {
            ChatUserInfo item = adapter.items.get(position);
            Intent intent = new Intent(adapter.context,
                    NameCard.class);
            // The id is stored under the key "userid", which the receiving screen has to read
            // under the same name.
            intent.putExtra("userid",
                    item.getUserId());
            adapter.context.startActivity(intent);
        }
    }
}
