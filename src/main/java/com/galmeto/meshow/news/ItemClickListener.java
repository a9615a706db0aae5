/*
 * Reads the ChatConversation tagged on the clicked view and starts NameCard with that
 * conversation's peer id under the extra "userid".
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.chat.message.ChatConversation;
import com.galmeto.meshow.main.NameCard;

/**
 * Opens the applicant's name card.
 */
final class ItemClickListener implements View.OnClickListener {
	final NewsGroupNotify activity;

	ItemClickListener(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ChatConversation c = (ChatConversation) v.getTag();
		// A view with no ChatConversation tag is ignored and opens nothing.
		if (c != null) {
			Intent intent = new Intent(activity, NameCard.class);
			intent.putExtra("userid", c.getPeerId());
			activity.startActivity(intent);
		}
	}
}
