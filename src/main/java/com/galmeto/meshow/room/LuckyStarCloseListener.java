/*
 * Click listener that hides the given LuckyStarGiftLayout by setting it to GONE, so it also takes
 * no layout space.
 */
package com.galmeto.meshow.room;

import android.view.View;

/** Button listener. */

final class LuckyStarCloseListener implements View.OnClickListener {
    LuckyStarCloseListener(LuckyStarGiftLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
    	layout.setVisibility(View.GONE);
    }

    final LuckyStarGiftLayout layout;
}
