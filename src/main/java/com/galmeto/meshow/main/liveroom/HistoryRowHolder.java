package com.galmeto.meshow.main.liveroom;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one viewed-room row.
 */
final class HistoryRowHolder {
	ImageView avatar;
	TextView name;
	ImageView actorLevel;
	TextView liveState;
}
