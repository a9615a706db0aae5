/*
 * Click handler that asks the panel, through its static helper, to pick a photo from the gallery.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class SecondActionClickListener implements View.OnClickListener {
    final ChatInputPanel panel;
    SecondActionClickListener(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        ChatInputPanel.pickPhotoFromGallery(panel);
    }
}
