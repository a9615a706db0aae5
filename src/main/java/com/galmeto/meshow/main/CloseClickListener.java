/*
 * Click handler that closes the name card activity by calling finish on it.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final NameCard nameCard;

	CloseClickListener(NameCard nameCard) {
		this.nameCard = nameCard;
	}

	@Override
	public final void onClick(View v) {
		nameCard.finish();

	}
}
