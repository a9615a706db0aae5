/*
 * Click handler whose onClick does nothing; it only holds the panel reference.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final ChatInputPanel panel;
    NoOpClickListener(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        //do nothing
    }
}
