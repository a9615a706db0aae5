/*
 * Caches a group row's name, id and icon views so GroupListAdapter.getView looks them up once per
 * inflated row.
 */
package com.galmeto.meshow.room;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {
    final GroupListAdapter adapter;
    TextView nameView;
    TextView idView;
    ImageView iconView;
    
    GroupViewHolder(GroupListAdapter adapter) {
        this.adapter = adapter;
    }
}
