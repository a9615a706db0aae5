/*
 * Handles a button of a PictureAudioView dialog; the button pressed is ignored, so every button
 * this listener is set on starts PaymentMethods.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.fillmoney.PaymentMethods;

/**
 * The not-enough-money dialog of a reward: opens the payment screen.
 */
final class GiveMoneyListener implements DialogInterface.OnClickListener {
	final PictureAudioView owner;

	GiveMoneyListener(PictureAudioView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The owner's context both builds the intent and starts it.
		owner.context.startActivity(new Intent(owner.context, PaymentMethods.class));
	}
}
