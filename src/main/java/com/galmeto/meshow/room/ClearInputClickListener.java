/*
 * Click handler that empties the chat text field, reaching the panel through the watcher that
 * created it.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ClearInputClickListener implements View.OnClickListener {
    final ChatInputWatcher watcher;
    ClearInputClickListener(ChatInputWatcher inputWatcher) {
        watcher = inputWatcher;
    }
    @Override
    public final void onClick(View v) {
        watcher.panel.chatEdit.setText("");
    }
}
