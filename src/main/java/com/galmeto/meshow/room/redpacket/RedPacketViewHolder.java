/*
 * Caches a red packet row's root, sender, time and outcome views and its rob button so that reused
 * rows skip findViewById.
 */
package com.galmeto.meshow.room.redpacket;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class RedPacketViewHolder {
	View rootView;
	TextView nameText;
	TextView timeText;
	TextView contentText;
	Button actionButton;

	private RedPacketViewHolder() {
	}

	RedPacketViewHolder(byte b) {
		this();
	}
}
