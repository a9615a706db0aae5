/*
 * Item click listener for the MulChat list that only logs the clicked position under MulChat.TAG
 * and changes no state.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.util.Logger;

final class MulChatItemClickListener implements AdapterView.OnItemClickListener {
    final MulChat owner;

    MulChatItemClickListener(MulChat owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.verbose(MulChat.TAG, "onItemClick:" + position);
    }
}
