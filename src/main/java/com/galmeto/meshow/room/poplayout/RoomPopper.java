/*
 * Shows one PopupContent at a time in a PopupWindow anchored to a view. The call order is open (or
 * setContent), then setTouchHandler and setDismissListener, then show; show does nothing until
 * open has made a window. Touches pass through PopupTouchListener to the touch handler. Closing
 * the window runs PopperDismissListener, which calls dismiss to hide the content and clear the
 * content and both listeners.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public final class RoomPopper {

	PopupContent content;
	PopupWindow.OnDismissListener dismissListener;
	TouchHandler touchHandler;
	private View anchor;
	private PopupWindow window;
	private int gravity;
	private final String tag = "RoomPoper";

	public RoomPopper(View anchor) {
		this.anchor = anchor;
	}

	public final View getAnchor() {
		return this.anchor;
	}

	/**
	 * Like show but with the y offset fixed at 0 and the gravity passed in, not the stored one.
	 */
	public final void showAt(int gravity) {
		if ((this.anchor == null) || (this.content == null) || (this.window == null)) {
			return;
		}
		this.window.showAtLocation(this.anchor, gravity, content.getYOffset(), 0);
	}

	public final void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	/**
	 * A showing window is dismissed first, which also clears the dismiss listener and touch
	 * handler, so set those after open.
	 */
	public final void open(PopupContent popupContent) {
		if (isShowing()) {
			dismiss();
		}
		this.content = popupContent;
		
		// The window always wraps its content in height and is focusable; the width comes from the
		// content, for example WRAP_CONTENT for MemMenuPop.
		this.window = new PopupWindow(content.getView(), content.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		this.window.setTouchInterceptor(new PopupTouchListener(this));
		this.window.setOnDismissListener(new PopperDismissListener(this));
		this.window.setAnimationStyle(popupContent.getAnimationStyle());
		this.window.setBackgroundDrawable(popupContent.getBackground());
		this.window.setTouchable(true);
		this.window.setOutsideTouchable(false);
	}

	public final void setTouchHandler(TouchHandler handler) {
		this.touchHandler = handler;
	}

	public final PopupContent getContent() {
		return this.content;
	}

	public final void show() {
		if ((this.anchor == null) || (this.content == null) || (this.window == null)) {
			return;
		}
		// Gravity 0 unless setGravity chose one, with x from getYOffset and y from getHeight.
		this.window.showAtLocation(this.anchor, gravity, this.content.getYOffset(), this.content.getHeight());
	}

	/** The gravity show places the window with. */
	public final void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public final void setContent(PopupContent popupContent) {
		open(popupContent);
	}

	public final void show(PopupContent popupContent) {
		open(popupContent);
		show();
	}

	public final PopupContent getPopup() {
		return getContent();
	}

	public final void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		setDismissListener(dismissListener);
	}

	/** Told when the popup is hidden by hide. */
	public final void setOnHideListener(PopupWindow.OnDismissListener hideListener) {
		setDismissListener(hideListener);
	}

	public final void hide() {
		dismiss();
	}

	public final void dismissAll() {
		dismiss();
	}

	/**
	 * Tells the content it is hidden and drops it only when a window exists, so calling this
	 * before any open just clears the listeners. window.dismiss can reach this method again
	 * through PopperDismissListener.
	 */
	public final void dismiss() {
		if (this.window != null) {
			this.window.dismiss();
			this.window.setContentView(null);
			if (this.content != null) {
				this.content.onHidden();
			}
			this.content = null;
		}
		// Clearing both here means a later open starts without the previous popup's listeners.
		this.dismissListener = null;
		this.touchHandler = null;
	}

	public final boolean isShowing() {
		if (this.window != null) {
			return this.window.isShowing();
		}
		return false;
	}
}
