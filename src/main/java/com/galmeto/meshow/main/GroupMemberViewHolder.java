/*
 * Row holder cached in a row's tag so recycled rows skip the view lookups;
 * GroupMemberAdapter.getView fills its fields.
 */
package com.galmeto.meshow.main;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupMemberViewHolder {
    final GroupMemberAdapter adapter;
    ImageView avatar;
    TextView name;
    TextView tip;

    GroupMemberViewHolder(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }
}
