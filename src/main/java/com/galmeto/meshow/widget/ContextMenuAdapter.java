/*
 * Turns ContextMenu rows into centered TextViews for the menu's ListView. On first use getView
 * builds a TextView, pads it by a value scaled with AppPaths.displayDensity and tags it with a
 * ContextMenuViewHolder. A recycled view is reused through that tag. In both cases the row's
 * color, text and click listener are then applied.
 */
package com.galmeto.meshow.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;

import java.util.ArrayList;

final class ContextMenuAdapter extends BaseAdapter {
    
    final ContextMenu owner;
    private ArrayList items;

    public ContextMenuAdapter(ContextMenu owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
        notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return (items == null ? 0 : items.size());
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContextMenuViewHolder holder;
        View v = null;
        if (convertView == null) {
            holder = new ContextMenuViewHolder(this);
            holder.textView = new TextView(owner.context);
            holder.textView.setGravity(Gravity.CENTER);
            // The padding is 10 times displayDensity, cut to an int; with a density of 2.0 that is
            // 20 pixels above and below the text.
            holder.textView.setPadding(0, (int)(10 * AppPaths.displayDensity), 0, (int)(10 * AppPaths.displayDensity));
            holder.textView.setTextSize(18);
            holder.textView.setBackgroundResource(R.drawable.kk_view_foreground_bg);
            v = holder.textView;
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ContextMenuViewHolder)v.getTag();
        }

        ContextMenuItem item = (ContextMenuItem)items.get(position);
        if (item != null) {
            // Both colors are resource ids resolved through getResources().getColor; a textColor
            // of 0 selects the gray default.
            if (item.textColor != 0)
                holder.textView.setTextColor(owner.context.getResources().getColor(item.textColor));
            else 
                holder.textView.setTextColor(owner.context.getResources().getColor(R.color.kk_app_background_gray));
            if (!TextUtils.isEmpty(item.text))
                holder.textView.setText(item.text);
            if (item.listener != null)
                holder.textView.setOnClickListener(item.listener);
        }

        return v;
    }

}
