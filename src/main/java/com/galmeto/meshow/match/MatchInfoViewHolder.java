package com.galmeto.meshow.match;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class MatchInfoViewHolder {

	/**
	 * The byte argument is ignored. It only selects this constructor.
	 */
	MatchInfoViewHolder(MatchInfoAdapter owner, byte marker) {
		this(owner);
	}

	private MatchInfoViewHolder(MatchInfoAdapter owner) {
		this.owner = owner;
	}

	TextView rankText;
	View footerView;
	View headerView;
	TextView countText;
	ImageView coverImage;
	TextView nameText;
	ImageView avatarImage;
	FrameLayout containerLayout;
	ImageView badgeImage;
	TextView idText;
	TextView timeText;
	TextView levelText;
	TextView descText;
	TextView statusText;
	View divider;
	ImageView iconImage;
	
	/**
	 * The adapter that created this holder.
	 */
	final MatchInfoAdapter owner;

}
