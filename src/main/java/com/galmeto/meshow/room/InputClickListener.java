/*
 * Click handler for the input area. Outside the chat tab, it hides the emoticon panel, calls
 * showFacePopup and then shows the publish dialog.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class InputClickListener implements View.OnClickListener {
    final ChatInputPanel panel;

    InputClickListener(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (!panel.chatRoom.isChatTabSelected()) {
            panel.hideEmoView();
            panel.showFacePopup();
            panel.publishDialog.show();
        }
    }
}
