/*
 * Intercepts touches on RoomPopper's window and forwards them to the popper's touch handler, with
 * y moved into the content area's coordinates. The handler's result decides whether the window
 * consumes the touch. Touches are left to the window when there is no content or handler, or when
 * the action value is above ACTION_OUTSIDE.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.Logger;

final class PopupTouchListener implements View.OnTouchListener {

	final RoomPopper popper;

	PopupTouchListener(RoomPopper outer) {
		this.popper = outer;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		Logger.verbose("RoomPoper", "mPopupWindow onTouch x=" + motionEvent.getX() + ",y=" + motionEvent.getY()
				+ "  " + motionEvent.getAction());
		// open clears neither field, but dismiss clears both; setTouchHandler must be called after
		// open for touches to reach a handler.
		if ((this.popper.content == null) || (this.popper.touchHandler == null)) {
			return false;
		}
		if (isActionOutOfRange(motionEvent)) {
			return false;
		}
		// shift the touch y from popup coordinates to the content area below the status bar
		float contentY = motionEvent.getY() + this.popper.content.getHeight() - AppPaths.statusBarHeight;
		// Example: y 10 in the popup, content height 1251, status bar 75, gives 10 + 1251 - 75 =
		// 1186.
		boolean res = this.popper.touchHandler.handleTouch(motionEvent.getAction(),
				motionEvent.getX(), contentY);
		Logger.verbose("RoomPoper", "res = " + res);

		return res;
	}

	private static boolean isActionOutOfRange(MotionEvent motionEvent) {
		// Lets DOWN (0), UP (1), MOVE (2), CANCEL (3) and OUTSIDE (4) through. Any larger raw
		// value, such as pointer-down (5) or a value with pointer-index bits, counts as out of
		// range.
		return motionEvent.getAction() > MotionEvent.ACTION_OUTSIDE;
	}
}
