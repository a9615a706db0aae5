/*
 * Runs when a mode answers a family-badge tap. On a yes it builds an intent to the family page,
 * puts familyId into a bundle, and starts it from the room held by the click listener.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.os.Bundle;

import com.galmeto.meshow.room.mode.ExitResultCallback;

/**
 * The phone-live mode let the family badge through: the family's page opens.
 */
final class FamilyEntryCallback implements ExitResultCallback {
	final FamilyEntryClickListener listener;
	final int familyId;

	FamilyEntryCallback(FamilyEntryClickListener listener, int familyId) {
		this.listener = listener;
		this.familyId = familyId;
	}

	@Override
	public final void onResult(boolean ok) {
		// A refusal (false) leaves the user in the room with nothing opened.
		if (!ok) {
			return;
		}
		try {
			Intent intent = new Intent(listener.room, Class.forName("com.galmeto.meshow.family.FamilyInfoActivity"));
			Bundle bundle = new Bundle();
			bundle.putInt("familyId", familyId);
			intent.putExtras(bundle);
			listener.room.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
