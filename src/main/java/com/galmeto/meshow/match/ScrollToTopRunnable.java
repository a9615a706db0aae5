/*
 * Runnable that holds a MatchInfoExpandClickListener and reaches the scroll view it moves through
 * that listener's activity field.
 */
package com.galmeto.meshow.match;

import android.widget.ScrollView;

/**
 * Scrolls to top in the scrollview
 */
final class ScrollToTopRunnable implements Runnable {
    final MatchInfoExpandClickListener activity;

    ScrollToTopRunnable(MatchInfoExpandClickListener activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

}
