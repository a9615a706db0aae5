package com.galmeto.meshow.news.chat;

import android.view.View;

/**
 * The photo entry of the function view: picks a picture from the gallery.
 */
final class ChatSwitchListener implements View.OnClickListener {
    final ChatInputPanel chatPanel;

    ChatSwitchListener(ChatInputPanel panel) {
        this.chatPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        this.chatPanel.pickGalleryPhoto();
    }
}
