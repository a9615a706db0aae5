package com.galmeto.meshow.news.chat;

import android.view.View;

/**
 * The title's back button closes the chat.
 */
final class MulChatBackListener implements View.OnClickListener {
    final MulChat owner;

    MulChatBackListener(MulChat owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.finish();
    }
}
