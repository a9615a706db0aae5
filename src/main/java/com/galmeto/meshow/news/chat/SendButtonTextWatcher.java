/*
 * Switches the chat send button between two states as the input changes. With any text it shows
 * the send label and background and clicks go to sendTextListener. When the input is empty it
 * shows no label, uses the voice background and clicks go to toggleListener. Only afterTextChanged
 * acts.
 */
package com.galmeto.meshow.news.chat;

import android.text.Editable;
import android.text.TextWatcher;

import com.galmeto.goldencoastgroup.R;

final class SendButtonTextWatcher implements TextWatcher {
    final ChatInputPanel chatPanel;

    SendButtonTextWatcher(ChatInputPanel panel) {
        this.chatPanel = panel;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if(editable.length() > 0) {
            this.chatPanel.sendButton.setText(R.string.kk_group_send_str);
            this.chatPanel.sendButton.setBackgroundResource(R.drawable.kk_im_chat_send_bg);
            this.chatPanel.sendButton.setOnClickListener(this.chatPanel.sendTextListener);
        } else {
            this.chatPanel.sendButton.setText("");
            this.chatPanel.sendButton.setBackgroundResource(R.drawable.kk_im_chat_send_voice);
            this.chatPanel.sendButton.setOnClickListener(this.chatPanel.toggleListener);
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
