/*
 * Click handler that starts speech input on the panel, reached through the text watcher that
 * installed it.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class RecordClickListener implements View.OnClickListener {
    final ChatInputWatcher watcher;
    RecordClickListener(ChatInputWatcher inputWatcher) {
        watcher = inputWatcher;
    }
    @Override
    public final void onClick(View v) {
        ChatInputPanel.startSpeechInput(watcher.panel);
    }
}
