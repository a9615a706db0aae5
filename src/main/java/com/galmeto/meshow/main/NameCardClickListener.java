/*
 * Click handler that reloads the name card by calling its refresh method.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class NameCardClickListener implements View.OnClickListener {
	final NameCard nameCard;

	NameCardClickListener(NameCard nameCard) {
		this.nameCard = nameCard;
	}

	@Override
	public void onClick(View v) {
		nameCard.refresh();
	}
}
