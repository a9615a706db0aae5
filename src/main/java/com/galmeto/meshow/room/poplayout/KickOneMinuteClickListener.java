/*
 * Sends action code 5 for the chosen member to the menu's action listener when the kick-one-minute
 * button is pressed; nothing happens without a listener.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class KickOneMinuteClickListener implements View.OnClickListener {
	KickOneMinuteClickListener(MemMenuPop outerMemMenuPop) {
		this.menuPop = outerMemMenuPop;
	}

	final MemMenuPop menuPop;

	@Override
	public final void onClick(View view) {
		if (this.menuPop.actionListener != null) {
			this.menuPop.actionListener.onMemAction(5, this.menuPop.memId,
					this.menuPop.memName, this.menuPop.canManage);
		}
	}
}
