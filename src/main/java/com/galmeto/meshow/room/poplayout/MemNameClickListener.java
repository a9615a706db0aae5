/*
 * Sends action code -1 for the chosen member to the menu's action listener when the member name is
 * tapped; nothing happens without a listener.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class MemNameClickListener implements View.OnClickListener {
	MemNameClickListener(MemMenuPop outerMemMenuPop) {
		this.menuPop = outerMemMenuPop;
	}

	final MemMenuPop menuPop;

	@Override
	public final void onClick(View view) {
		if (this.menuPop.actionListener != null) {
			this.menuPop.actionListener.onMemAction(-1, this.menuPop.memId,
					this.menuPop.memName, this.menuPop.canManage);
		}
	}
}
