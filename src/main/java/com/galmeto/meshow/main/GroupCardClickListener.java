/*
 * Opens the group card screen for a tapped row: the activity class is looked up by name, and the
 * row's tag supplies the group id.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

final class GroupCardClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;

    GroupCardClickListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        try {
			Intent intent = new Intent(adapter.context, Class.forName("com.galmeto.meshow.main.liveroom.contacts.GroupCard"));
			intent.putExtra("groupid", (Long)v.getTag());
			adapter.context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    }
}
