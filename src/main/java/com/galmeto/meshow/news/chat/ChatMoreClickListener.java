package com.galmeto.meshow.news.chat;

import android.view.View;

final class ChatMoreClickListener implements View.OnClickListener {
    final ChatInputPanel chatPanel;

    ChatMoreClickListener(ChatInputPanel panel) {
        this.chatPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        // The camera entry of the function view: takes a picture.
        this.chatPanel.pickCameraPhoto();
    }
}
