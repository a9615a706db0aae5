/*
 * Opens or closes the emoji panel of the chat input. It first hides the keyboard and the function
 * view, then flips the emoji view's visibility. In audio mode it also runs the panel's
 * toggleListener with a null view.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class ChatPanelToggleListener implements View.OnClickListener {
    final ChatInputPanel chatPanel;

    ChatPanelToggleListener(ChatInputPanel panel) {
        this.chatPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        MeshowUtil.hideKeyboard(this.chatPanel.context, this.chatPanel.editText);
        this.chatPanel.hideFunctionView();
        if(this.chatPanel.emoView.isShown()) {
            this.chatPanel.hideEmoView();
        } else {
            this.chatPanel.showEmoView();
        }

        if(this.chatPanel.inputMode == InputMode.AUDIO) {
            this.chatPanel.toggleListener.onClick(null);
        }

    }
}
