/*
 * Opens NameCard with the "userid" of the dynamic held by the detail screen.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.NameCard;

/**
 * The author of the dynamic: opens the author's name card.
 */
final class UserInfoClickListener implements View.OnClickListener {
	final MessageDetailedImage activity;

	UserInfoClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, NameCard.class);
		// Read at tap time, so it uses whatever userDynamic the activity holds then.
		intent.putExtra("userid", activity.userDynamic.getUserId());
		activity.startActivity(intent);
	}
}
