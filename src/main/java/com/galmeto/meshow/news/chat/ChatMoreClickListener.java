package com.galmeto.meshow.news.chat;

import android.view.View;

final class ChatMoreClickListener implements View.OnClickListener {
    final ChatPanel chatPanel;

    ChatMoreClickListener(ChatPanel panel) {
        this.chatPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        // Only forwards the click; the panel's handleMoreClick decides what happens.
        this.chatPanel.handleMoreClick();
    }
}
