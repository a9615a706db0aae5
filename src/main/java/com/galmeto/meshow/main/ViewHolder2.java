package com.galmeto.meshow.main;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one group row; it is kept in the row's tag.
 */
final class ViewHolder2 {
    final GroupMemberAdapter adapter;
    ImageView avatar;
    TextView name;
    TextView tip;

    ViewHolder2(GroupMemberAdapter adapter2) {
        adapter = adapter2;
    }
}
