/*
 * On message 1, queued by AudioModeCoverView.reset, cancels the owner's pending cover load and
 * removes the cover view from the layout; other codes are ignored.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Message;

/**
 * Remove cover.
 */
final class CoverHandler extends Handler {
	final AudioModeCoverView owner;
	
	CoverHandler(AudioModeCoverView host){
		owner = host;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (owner.loadTask != null) {
				owner.loadTask.cancel(true);
			}
			if (owner.videoLayout != null) {
				owner.videoLayout.removeView(owner.coverImage);
			}
			break;
		}
	}
};
