package com.galmeto.meshow.room;

import android.view.View;

/**
 * Starts a voice recording on click.
 */
final class ActionClickListener implements View.OnClickListener {
    final ChatInputPanel panel;
    ActionClickListener(ChatInputPanel panel2) {
        panel = panel2;
    }

    @Override
    public final void onClick(View v) {
        ChatInputPanel.startSpeechInput(panel);
    }
}
