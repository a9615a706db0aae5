/*
 * Groups the detail, title, subtitle, action button and icon views of one task row with the
 * adapter passed in; the view fields start null.
 */
package com.galmeto.meshow.task;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class TaskViewHolder {
    final TaskAdapter owner;
    
    TextView detailView;
  TextView titleView;
  TextView subtitleView;
  Button actionButton;
  ImageView iconView;
  
  TaskViewHolder(TaskAdapter adapter) {
    owner = adapter;
  }
}
