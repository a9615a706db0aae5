/*
 * Click handler that toggles the panel's private-chat check through togglePrivateCheck.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ExtraClickListener implements View.OnClickListener {
    final ChatInputPanel panel;
    ExtraClickListener(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.togglePrivateCheck();
    }
}
