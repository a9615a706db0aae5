/*
 * Handler that, on any message, makes the danmaku view visible and slides it in with the down-in
 * animation, unless the card is in edit mode.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galmeto.meshow.R;

final class AnimationHandler extends Handler {
    final NameCard nameCard;

    AnimationHandler(NameCard nameCard) {
        this.nameCard = nameCard;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // In edit mode the message is ignored, so the view keeps whatever visibility it already
        // had.
        if (!nameCard.editable) {
            Animation anim = AnimationUtils
                    .loadAnimation(nameCard, R.anim.kk_danma_down_in);
            nameCard.danmaView.setVisibility(View.VISIBLE);
            nameCard.danmaView.startAnimation(anim);
        }
    }
}
