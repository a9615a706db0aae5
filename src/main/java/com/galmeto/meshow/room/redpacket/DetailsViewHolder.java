/*
 * Caches a details row's avatar, name, reward and time views so that reused rows skip
 * findViewById.
 */
package com.galmeto.meshow.room.redpacket;

import android.widget.ImageView;
import android.widget.TextView;

final class DetailsViewHolder {

	ImageView avatarView;
	TextView nameText;
	TextView actionText;
	TextView timeText;

	private DetailsViewHolder() {
	}

	DetailsViewHolder(byte b) {
		this();
	}
}
