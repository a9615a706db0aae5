/*
 * Holds the views of one foreshow row, looked up once when getView inflates the row and stored as
 * its tag. dataView and loadMoreView are shown one at a time, for a data row or for the footer.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder {
    final ForeshowAdapter adapter;
    TextView      dayFirst;
    TextView      day;
    TextView      title;
    TextView      time;
    View          itemView;
    Button        button;
    ImageView     thumb;
    ProgressBar   progressBar;
    TextView      loadMoreText;
    View          dataView;
    View          loadMoreView;
    
    ViewHolder(ForeshowAdapter adapter) {
        this.adapter = adapter;
    }
}
