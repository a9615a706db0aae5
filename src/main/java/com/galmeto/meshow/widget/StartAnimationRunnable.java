/*
 * Runnable that starts the AnimProgressBar's animator when run, so the start can be posted for
 * later.
 */
package com.galmeto.meshow.widget;

final class StartAnimationRunnable implements Runnable {
    final AnimProgressBar progressBar;

    StartAnimationRunnable(AnimProgressBar animProgressBar) {
        this.progressBar = animProgressBar;
    }

    @Override
    public final void run() {
        this.progressBar.animator.start();
    }
}
