/*
 * Carries out the show and hide requests for the history tip on the looper thread. A request first
 * drops any pending request of the opposite kind, then calls the touch listener's showTip or
 * hideTip. touchListener.handler is this same handler, so its hasMessages checks look at this
 * queue.
 */
package com.galmeto.meshow.room.chat;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.Logger;

final class HistoryTipHandler extends Handler {
	final HistoryTipTouchListener touchListener;

	HistoryTipHandler(final HistoryTipTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		default:
			break;
		case 2:
			Logger.verbose(ChatHistoryView.TAG, "MSG_HIDE_TIP");
			if (this.touchListener.handler.hasMessages(1)) {
				this.removeMessages(1);
			}
			this.touchListener.hideTip();
			break;
		case 1:
			Logger.verbose(ChatHistoryView.TAG, "MSG_SHOW_TIP");
			if (this.touchListener.handler.hasMessages(2)) {
				this.removeMessages(2);
			}
			this.touchListener.showTip();
			break;
		}
	}
}
