package com.galmeto.meshow.dynamic;

final class ProgressUpdater implements Runnable {
    ProgressUpdater(CustomSurfaceView outerClass) {
        this.outerClass = outerClass;
    }

    final CustomSurfaceView outerClass;
    @Override
    public final void run() {
	// Updates the bar and time label and runs again after updateInterval. It stops once
	// progressBar or player is null.
	if(outerClass.progressBar!=null && outerClass.player != null) {
					    outerClass.progressBar.setMax(outerClass.duration);
					    outerClass.progressBar.setProgress(outerClass.player.getCurrentPosition());
					    outerClass.timeText.setText(outerClass.formatTime(outerClass.player.getCurrentPosition()) + "/" + outerClass.formatTime(outerClass.duration));
					    outerClass.handler.postDelayed(this, outerClass.updateInterval);
					} 
				}
}
