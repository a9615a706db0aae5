package com.galmeto.meshow.match;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one MatchInfoAdapter row: a title row, a rank row or the "see more" row. Each row type
 * fills only its own fields.
 */
final class MatchInfoViewHolder {

	FrameLayout titleRoot;
	TextView titleText;
	TextView stateText;
	TextView titleTipsText;
	ImageView arrowImage;
	View refreshView;

	View itemBackground;
	View indexView;
	TextView indexText;
	ImageView rankOneImage;
	TextView nameText;
	ImageView avatarImage;
	TextView gradeText;
	ImageView moreImage;
	TextView promotedText;

	TextView seeMoreText;
}
