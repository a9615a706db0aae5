package com.galmeto.meshow.danma.controller;

import android.view.View;

import com.galmeto.meshow.danma.model.item.DanmaItem;
import com.galmeto.meshow.danma.model.manager.DanmaManager;

/**
 * A view that draws scrolling danmaku lines over the video.
 */
public interface DanmaLayer {
	public void setDanmakuSource(DanmakuSource source);

	public void setDanmakuFilter(DanmaItem filter);

	/** Prepares drawing of the manager's lines; the source hears when the layer is ready. */
	public void start(DanmaManager manager);

	/** Starts the clock at 0 once the layer is prepared. */
	public void start();

	public boolean isPrepared();

	/** Draws one frame; 0 without a surface, -1 while hidden, else the milliseconds spent. */
	public long drawFrame();

	public void resume();

	public boolean isRunning();

	public View getView();

	public void sendSeek();

	public void stop();

	public void show();

	public void hide();

	public void enable();

	public void disable();

	public void redraw();

	public void addDanma(DanmaItem item);

	public void onEnterFullscreen();

	public void onExitFullscreen();
}
