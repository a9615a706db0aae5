package com.galmeto.meshow.room.gift;

import android.opengl.GLSurfaceView;

/**
 * Draws the marquee's captions one after another across the strip. It is also each caption's
 * listener: a caption whose picture arrived later tells it its new width.
 */
public interface MarqueeRenderer extends GLSurfaceView.Renderer {

	void setListener(MarqueeListener listener);

	void addItem(GLSprite item);

	/** The GL surface is (or will be) new: every caption uploads its texture again. */
	void refresh();

	/** The GL surface goes away. */
	void pause();

	void onBitmapReady(GLSprite item, int width);
}
