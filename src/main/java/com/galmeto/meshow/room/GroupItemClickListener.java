/*
 * Opens the group card screen for the tapped row and passes that group's id as the groupid extra.
 * The host's groups field serves as the launching context.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.chat.message.GroupInfo;

import java.util.List;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupsCallback host;
    final List groups;
    
    GroupItemClickListener(GroupsCallback host, List groups) {
        this.host = host;
        this.groups = groups;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        try {
            Intent intent = new Intent(host.groups, Class
                    .forName("com.galmeto.meshow.main.liveroom.contacts.GroupCard"));
            // The index is looked up in the list given at construction, so that list must match
            // the adapter's rows, and each element is cast to GroupInfo.
            intent.putExtra("groupid", ((GroupInfo) groups.get(index))
                    .getGroupId());
            host.groups.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
