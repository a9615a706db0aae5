package com.galmeto.meshow.room.chat.gif;

import android.graphics.Bitmap;

/**
 * One decoded frame of an animated emoticon: its picture and how long it stays, in ms.
 */
public final class EmoticonFrame {
	public Bitmap bitmap;
	public int delay;

	public EmoticonFrame(Bitmap bitmap, int delay) {
		this.bitmap = bitmap;
		this.delay = delay;
	}
}
