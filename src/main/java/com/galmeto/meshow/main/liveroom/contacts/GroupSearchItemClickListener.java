/*
 * Opens the name card screen for a tapped row in the group search list and passes that row's user
 * id.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.util.Logger;

final class GroupSearchItemClickListener implements AdapterView.OnItemClickListener {
    final FansAdapter adapter;
    final GroupSearchPage groupSearch;

    GroupSearchItemClickListener(FansAdapter fansAdapter, GroupSearchPage groupSearch) {
        this.adapter = fansAdapter;
        this.groupSearch = groupSearch;
    }

    @Override
    public final void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
        Logger.verbose(GroupSearchPage.TAG, "onItemClick:"
                + position);
        // Positions outside the adapter's current items are ignored. Only positions from 0 to size
        // minus 1 start NameCard.
        if (position >= 0 && position < adapter.items.size()) {
            RoomInfo item = (RoomInfo) adapter.items.get(position);
            Intent intent = new Intent(
                    adapter.context, NameCard.class);
            // The id is stored under the key "userid", which the receiving screen has to read
            // under the same name.
            intent.putExtra("userid",
                    item.getUserId());
            adapter.context.startActivity(intent);
        }
    }
}
