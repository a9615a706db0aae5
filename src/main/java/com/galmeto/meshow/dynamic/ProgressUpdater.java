/*
 * Refreshes a video's progress bar and its current/total time text, then reposts itself on the
 * view's handler every updateInterval ms. The loop ends on the first run where either the progress
 * bar or the player is null.
 */
package com.galmeto.meshow.dynamic;

final class ProgressUpdater implements Runnable {
    ProgressUpdater(CustomSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    final CustomSurfaceView surfaceView;
    @Override
    public final void run() {
	if(surfaceView.progressBar!=null && surfaceView.player != null) {
					    surfaceView.progressBar.setMax(surfaceView.duration);
					    surfaceView.progressBar.setProgress(surfaceView.player.getCurrentPosition());
					    surfaceView.timeText.setText(surfaceView.formatTime(surfaceView.player.getCurrentPosition()) + "/" + surfaceView.formatTime(surfaceView.duration));
					    surfaceView.handler.postDelayed(this, surfaceView.updateInterval);
					} 
				}
}
