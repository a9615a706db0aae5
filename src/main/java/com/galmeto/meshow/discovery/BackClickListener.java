/*
 * Finishes the DynamicActivity it was built with when the title's back button is tapped.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

/**
 * The title's back button.
 */
final class BackClickListener implements View.OnClickListener {
    final DynamicActivity activity;

    BackClickListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
