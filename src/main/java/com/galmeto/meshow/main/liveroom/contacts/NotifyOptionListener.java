package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

/**
 * A choice on the notify popup (its tag is the push type: 0 all, 1 owner only, 2 none) is sent;
 * cancel only closes the popup.
 */
final class NotifyOptionListener implements View.OnClickListener {
	final GroupCard card;

	NotifyOptionListener(GroupCard card) {
		this.card = card;
	}

	@Override
	public final void onClick(View v) {
		card.popper.dismiss();
		if (v.getTag() instanceof Integer) {
			card.setPushType(((Integer) v.getTag()).intValue());
		}
	}
}
