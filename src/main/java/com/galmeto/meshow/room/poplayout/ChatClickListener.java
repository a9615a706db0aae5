/*
 * Sends action code 2 for the chosen member to the menu's action listener when the chat button is
 * pressed; with no listener set, the click does nothing.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class ChatClickListener implements View.OnClickListener {
	
	final MemMenuPop menuPop;

	ChatClickListener(MemMenuPop outerMemMenuPop) {
		this.menuPop = outerMemMenuPop;
		
	}

	@Override
	public final void onClick(View view) {
		if (this.menuPop.actionListener != null) {
			this.menuPop.actionListener.onMemAction(2, this.menuPop.memId,
					this.menuPop.memName, this.menuPop.canManage);
		}
	}
}
