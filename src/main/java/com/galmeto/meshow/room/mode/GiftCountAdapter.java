/*
 * List adapter for the gift layout's popup, offering the fixed counts 1, 50, 100, 520, 999 and
 * 1314. The row at selectedIndex gets the highlighted colours. Each row's click listener updates
 * selectedIndex and the static HDVideoGiftLayout.selectedCount, then refreshes the list so the
 * highlight moves.
 */
package com.galmeto.meshow.room.mode;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.R;

import java.util.ArrayList;

final class GiftCountAdapter extends BaseAdapter {
    final HDVideoGiftLayout layout;
    /**
     * Index into values of the highlighted row. It starts at 0, so the count 1 shows as selected
     * at first.
     */
    int selectedIndex;
    ArrayList values = new ArrayList();

    public GiftCountAdapter(HDVideoGiftLayout layout) {
        this.layout = layout;
        this.values.add(Integer.valueOf(1));
        this.values.add(Integer.valueOf(50));
        this.values.add(Integer.valueOf(100));
        this.values.add(Integer.valueOf(520));
        this.values.add(Integer.valueOf(999));
        this.values.add(Integer.valueOf(1314));
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.values == null ? 0 : this.values.size();
    }

    @Override
    public final Object getItem(int position) {
        // Items are not returned here; the click listeners read values directly by position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row, and convertView is not reused.
        View view = LayoutInflater.from(this.layout.context).inflate(R.layout.kk_room_hd_gift_select_item, null);
        TextView textView = (TextView) view.findViewById(R.id.numberitem);
        textView.setText(String.valueOf(this.values.get(position)));
        if (position == this.selectedIndex) {
            textView.setTextColor(Color.parseColor("#5cc3ff"));
            textView.setBackgroundResource(R.drawable.kk_room_hd_gift_select_item_p);
        } else {
            textView.setTextColor(Color.parseColor("#ced7dc"));
            textView.setBackgroundResource(R.drawable.kk_room_hd_gift_select_item);
        }
        // Each row gets its own listener that holds its position, so a tap knows which count was
        // chosen.
        textView.setOnClickListener(new GiftCountClickListener(this, position));
        return view;
    }
}
