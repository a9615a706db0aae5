/*
 * Opens UserCars for the user shown on the NameCard, passing that card's userId under the "userId"
 * extra.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

/**
 * Opens the cars of the card's user.
 */
final class CarsClickListener implements View.OnClickListener {
	final NameCard nameCard;

	CarsClickListener(NameCard nameCard) {
		this.nameCard = nameCard;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(nameCard, UserCars.class);
		intent.putExtra("userId", nameCard.userId);
		nameCard.startActivity(intent);
	}
}
