package com.galmeto.meshow.main;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.UserSession;

/**
 * A tap on the history guide marks it shown, takes its picture off the overlay and goes on to the
 * personal guide.
 */
final class HistoryGuideClickListener implements View.OnClickListener {
    final MainActivity activity;

    private final ImageView guide;

    HistoryGuideClickListener(MainActivity activity, ImageView guide) {
        this.activity = activity;
        this.guide = guide;
    }

    @Override
    public final void onClick(View v) {
        UserSession.getInstance().setGuideShown();
        activity.guideOverlay.removeView(guide);
        activity.showPersonalGuide();
    }
}
