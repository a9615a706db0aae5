/*
 * Opens the FansOrFollows screen for the NameCard's user. The list kind given at construction
 * (TYPE_FANS or TYPE_FOLLOWS) goes in "type" and the card's userId in "userId".
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

/**
 * Opens the fans or the follows of the card's user.
 */
final class FansOrFollowsClickListener implements View.OnClickListener {
	final NameCard nameCard;
	final int type;

	FansOrFollowsClickListener(NameCard nameCard, int type) {
		this.nameCard = nameCard;
		this.type = type;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(nameCard, FansOrFollows.class);
		intent.putExtra("type", type);
		intent.putExtra("userId", nameCard.userId);
		nameCard.startActivity(intent);
	}
}
