/*
 * Closes the guide. It clears the guide state held in UserSession and hides the activity's
 * guideOverlay at once.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.meshow.UserSession;

final class MainCloseClickListener implements View.OnClickListener {
    final MainActivity activity;
    
    MainCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        UserSession.getInstance().clearGuide();
        activity.guideOverlay.setVisibility(View.GONE);
    }
}
