/*
 * Turns drags on the chat list into show and hide requests for the history tip. A VelocityTracker
 * records the movement. A fast downward drag queues message 1 (show), any upward drag queues
 * message 2 (hide) at once, and lifting the finger resets the drag, drops a pending show and
 * queues a hide two seconds later. The tip view is held through a WeakReference. Every path
 * returns false, so the list still gets the touch and scrolls.
 */
package com.galmeto.meshow.room.chat;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

import java.lang.ref.WeakReference;

final class HistoryTipTouchListener implements View.OnTouchListener {
	final ChatHistoryView panel;
	@SuppressLint("HandlerLeak")
	Handler handler;
	private float startY;
	private VelocityTracker velocityTracker;
	/**
	 * Weak, so this listener does not keep the tip view alive.
	 */
	private WeakReference tipView;

	HistoryTipTouchListener(final ChatHistoryView panel, final View view) {
		this.panel = panel;
		this.velocityTracker = null;
		this.handler = new HistoryTipHandler(this);
		
		this.tipView = new WeakReference(view);
	}

	private int getVelocityY() {
		if (this.velocityTracker == null)
			return 0;
		// 1000 gives the velocity in pixels per second; positive means the finger is moving down.
		this.velocityTracker.computeCurrentVelocity(1000);
		return (int) this.velocityTracker.getYVelocity();
	}

	final void showTip() {
		if (this.tipView == null)
			return;
		
		final View tipView = (View)this.tipView.get();
		if (!tipView.isShown()) {
			Logger.verbose(ChatHistoryView.TAG, "showHistoryTip");
			tipView.setVisibility(View.VISIBLE);
			tipView.startAnimation(AnimationUtils.loadAnimation(this.panel.context, R.anim.kk_down_in));
		}
	}

	final void hideTip() {
		if (this.tipView == null) {
			return;
		}

		final View tipView = (View)this.tipView.get();
		if (tipView.isShown()) {
			Logger.verbose(ChatHistoryView.TAG, "hideHistoryTip");
			tipView.setVisibility(View.GONE);
			tipView.startAnimation(AnimationUtils.loadAnimation(this.panel.context, R.anim.kk_up_out));
		}
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(motionEvent);
		final float currentY = motionEvent.getY();
		// 0 means no drag is in progress; this is set again on lift.
		if (this.startY == 0.0f) {
			this.startY = currentY;
		}
		final float offsetPx = currentY;
		Logger.verbose(ChatHistoryView.TAG, "onTouch " + motionEvent.getAction() + " " + this.startY + " -> " + offsetPx
				+ " speed=" + this.getVelocityY());
		switch (motionEvent.getAction()) {
		// Action 2 is ACTION_MOVE.
		case 2:
			// a fast downward drag shows the tip
			if (this.startY >= 0.0f && offsetPx - this.startY > 10.0f && this.getVelocityY() >= 1200) {
				Logger.verbose(ChatHistoryView.TAG, "onTouch show~~~");
				Message message = this.handler.obtainMessage();
				message.what = 1;
				this.handler.sendMessage(message);
				return false;
			}

			// Any move above the starting y, such as 95 against 100, hides the tip without the two
			// second delay.
			if (offsetPx - this.startY < 0.0f) {
				Logger.verbose(ChatHistoryView.TAG, "onTouch hide right now~~~");
				Message message = this.handler.obtainMessage();
				message.what = 2;
				this.handler.sendMessage(message);
				return false;
			}

			break;
		// Action 1 is ACTION_UP. The tracker is released here, and the next touch obtains a new
		// one.
		case 1:
			Logger.verbose(ChatHistoryView.TAG, "onTouch delay hide~~~");
			this.startY = 0.0f;
			this.velocityTracker.recycle();
			this.velocityTracker = null;
			this.handler.removeMessages(1);
			this.handler.sendEmptyMessageDelayed(2, 2000L);
			return false;
		}
		return false;
	}
}
