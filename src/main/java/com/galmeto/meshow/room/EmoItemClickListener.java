/*
 * Grid item click handler that looks up the tapped emoticon's file name on its page adapter. It
 * forwards that name to the emo view's select listener, if one is set.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.util.Logger;

final class EmoItemClickListener implements AdapterView.OnItemClickListener {
    final EmoGridAdapter adapter;
    final EmoPagerAdapter pagerAdapter;

    EmoItemClickListener(EmoPagerAdapter emoPagerAdapter, EmoGridAdapter emoGridAdapter) {
        pagerAdapter = emoPagerAdapter;
        adapter = emoGridAdapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        String fileName = adapter.getEmoName(position);
        Logger.info("EmoPagerAdapter", "onItemClick->" + fileName);
        // A null name means the position was outside the page's items; this is logged as an error
        // and nothing is forwarded.
        if (fileName != null) {
            if (pagerAdapter.view.selectListener != null) {
                pagerAdapter.view.selectListener.onEmoSelected(fileName);
            }
        } else {
            Logger.error("EmoPagerAdapter", "onItemClick-get fileName null");
        }
    }
}
