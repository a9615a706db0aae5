/*
 * Caches the avatar, name, level icons and luck id views of one friend row, so FriendsAdapter can
 * reuse rows without searching for the views again.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
    final FriendsAdapter adapter;

    FriendViewHolder(FriendsAdapter friendsAdapter) {
        adapter = friendsAdapter;
    }

    ImageView avatar;
    TextView name;
    ImageView actorLevelIcon;
    ImageView richLevelIcon;
    TextView luckId;
}
