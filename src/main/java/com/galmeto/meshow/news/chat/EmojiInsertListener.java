/*
 * Inserts a selected emoji at the chat input's cursor. It first leaves audio mode through the
 * panel's toggleListener, then splits the text at the selection start. The emoji is converted with
 * ChatDatabase.toEmoText, and the whole text is re-rendered through manager.formatText at 32
 * pixels scaled by display density, so density 1.5 gives 48.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.room.ChatDatabase;
import com.galmeto.meshow.room.EmoSelectListener;
import com.galmeto.meshow.util.Logger;

// 插入表情
final class EmojiInsertListener implements EmoSelectListener {
    final ChatInputPanel chatPanel;

    EmojiInsertListener(ChatInputPanel panel) {
        this.chatPanel = panel;
    }

    @Override
    public final void onEmoSelected(String emo) {
        if(this.chatPanel.inputMode == InputMode.AUDIO) {
            this.chatPanel.toggleListener.onClick(null);
        }

        String text = this.chatPanel.editText.getText().toString();
        int start = this.chatPanel.editText.getSelectionStart();
        Logger.info(ChatInputPanel.logTag, "start-" + start);
        String before = text.substring(0, start);
        String after = text.substring(start, text.length());
        Logger.info(ChatInputPanel.logTag, "StrBefore->" + before);
        Logger.info(ChatInputPanel.logTag, "StrAfter->" + after);
        ChatDatabase emoManager = this.chatPanel.manager;
        emo = ChatDatabase.toEmoText(emo);
        Logger.info(ChatInputPanel.logTag, "emoTxt=" + emo);
        this.chatPanel.editText.setText(this.chatPanel.manager.formatText((int)(32.0F * AppPaths.displayDensity), before + emo + after));
        // Puts the cursor just after the inserted text: with "ab" before the cursor and emoji text
        // of length 3, it lands at 5.
        this.chatPanel.editText.setSelection((before + emo).length());
    }
}
