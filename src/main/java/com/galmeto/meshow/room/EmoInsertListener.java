/*
 * Inserts a selected emoticon into the chat text field at the cursor, then raises an event through
 * EventCodes.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.Logger;

final class EmoInsertListener implements EmoSelectListener {
    final ChatInputPanel panel;

    EmoInsertListener(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onEmoSelected(String fileName) {

        String text = panel.chatEdit.getText().toString();
        int start = panel.chatEdit.getSelectionStart();

        Logger.info(ChatInputPanel.TAG, "start-" + start);

        // Splits the current text at the selection start; for example, text "hi!" with the cursor
        // at 2 gives "hi" and "!".
        String textBefore = text.substring(0, start);// 光标之前
        String textAfter = text.substring(start, text.length());// 光标之后
        Logger.info(ChatInputPanel.TAG, "StrBefore->" + textBefore);
        Logger.info(ChatInputPanel.TAG, "StrAfter->" + textAfter);

        // The chat manager turns the file name into its text code. The joined string is then
        // passed through formatText with the field's height before it is set.
        String emoTxt = panel.chatManager.toEmoCode(fileName);
        Logger.info(ChatInputPanel.TAG, "emoTxt=" + emoTxt);
        // insert emoTxt
        panel.chatEdit.setText(panel.chatManager.formatText(panel.chatEdit.getHeight(), textBefore + emoTxt + textAfter));
        // Places the cursor right after the inserted code, with the length measured on the string
        // before formatting.
        panel.chatEdit.setSelection((textBefore + emoTxt).length());

        ChatRoom room = panel.chatRoom;
        EventCodes.onEvent();
    }
}
