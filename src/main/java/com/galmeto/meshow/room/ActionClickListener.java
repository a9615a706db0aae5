/*
 * Click handler that starts speech input on the chat input panel it was built with, through the
 * panel's static helper.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final ChatInputPanel panel;
    ActionClickListener(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        ChatInputPanel.startSpeechInput(panel);
    }
}
