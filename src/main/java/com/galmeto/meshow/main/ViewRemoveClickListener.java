/*
 * On tap, records in UserSession that the guide was shown, removes the given ImageView from the
 * activity's guideOverlay and then calls showPersonalGuide, in that order.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.UserSession;

final class ViewRemoveClickListener implements View.OnClickListener {

    final MainActivity activity;

    final ImageView view;

    ViewRemoveClickListener(MainActivity activity, ImageView view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        UserSession.getInstance().setGuideShown();
        activity.guideOverlay.removeView(view);
        activity.showPersonalGuide();
    }
}
