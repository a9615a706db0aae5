package com.galmeto.meshow.news.chat;

import android.view.View;

/**
 * The title's right button opens the group's card.
 */
final class MulChatCardListener implements View.OnClickListener {
    final MulChat owner;

    MulChatCardListener(MulChat owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.openGroupCard();
    }
}
