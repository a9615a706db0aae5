/*
 * Closes the owning FamilyDialog's current window on click; a click before show() or after the
 * window has closed does nothing.
 */
package com.galmeto.meshow.family;

import android.view.View;

/**
 * 关闭事件监听器
 * */
final class DismissClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		if (this.owner.dialog != null && this.owner.dialog.isShowing()) {
			this.owner.dialog.dismiss();
		}
	}

	DismissClickListener(FamilyDialog owner) {
		this.owner = owner;
	}

	final FamilyDialog owner;
}
