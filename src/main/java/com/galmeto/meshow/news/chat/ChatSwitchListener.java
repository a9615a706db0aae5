package com.galmeto.meshow.news.chat;

import android.view.View;

/**
 * Forwards the click to ChatPanel.switchInput; all switching logic lives there.
 */
final class ChatSwitchListener implements View.OnClickListener {
    final ChatPanel chatPanel;

    ChatSwitchListener(ChatPanel panel) {
        this.chatPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        this.chatPanel.switchInput();
    }
}
