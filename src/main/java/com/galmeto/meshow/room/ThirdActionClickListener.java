/*
 * Click handler that asks the panel, through its static helper, to take a photo.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ThirdActionClickListener implements View.OnClickListener {
    final ChatInputPanel panel;
    ThirdActionClickListener(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        ChatInputPanel.takePhoto(panel);
    }
}
