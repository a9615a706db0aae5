/*
 * Watches the chat text field and swaps the button beside it between a clear action and a record
 * action, depending on whether any text is present. Only afterTextChanged does any work, and the
 * other two callbacks are empty.
 */
package com.galmeto.meshow.room;

import android.text.Editable;
import android.text.TextWatcher;

import com.galmeto.meshow.R;

final class ChatInputWatcher implements TextWatcher {
    final ChatInputPanel panel;

    ChatInputWatcher(ChatInputPanel owner) {
        panel = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Non-empty text makes the button clear the field, and clearing re-enters this method with
        // empty text, which switches the button back to record.
        if (s.length() > 0) {
            panel.closeButton.setImageResource(R.drawable.kk_room_clear);
            panel.closeButton.setOnClickListener(new ClearInputClickListener(this));
            panel.sendButton.setText(R.string.kk_send);
            panel.sendButton.setTag(panel.chatRoom.getString(R.string.kk_room_send_text));
            panel.sendButton.setBackgroundResource(R.drawable.kk_send_btn);
        } else {
            panel.closeButton.setImageResource(R.drawable.kk_room_record);
            panel.closeButton.setOnClickListener(new RecordClickListener(this));
            panel.sendButton.setText(R.string.kk_send);
            panel.sendButton.setTag(panel.chatRoom.getString(R.string.kk_room_send_text));
            panel.sendButton.setBackgroundResource(R.drawable.kk_send_btn);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
