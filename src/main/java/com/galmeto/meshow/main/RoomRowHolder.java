package com.galmeto.meshow.main;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one room row of a BaseListAdapter.
 */
final class RoomRowHolder {
	ImageView avatar;
	ImageView actorLevel;
	ImageView richLevel;
	TextView name;
	TextView luckId;
	TextView liveState;
}
