/*
 * Holds the views of the dynamic shown above the comments, with a back reference to the activity.
 * Every view field starts null and is filled in outside this class.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.widget.RoundAngleImageView;

/**
 * Views of the dynamic shown above the comments of MessageDetailedImage.
 */
final class HeaderHolder {
	final MessageDetailedImage activity;
	RelativeLayout userInfo;
	RoundAngleImageView userPhoto;
	TextView userName;
	ImageView richLevel;
	ImageView actorLevel;
	View rewards;
	TextView content;
	TextView date;
	TextView mediaLength;
	TextView rewardsNum;
	FrameLayout photoLayout;
	View mediaControl;
	ImageView messagePhoto;
	ImageView mediaLoading;
	ProgressBar progressBar;
	ImageView mediaPlay;
	ImageView audioPlay;
	VideoPlayView videoPlay;
	RelativeLayout mediaLayout;
	RelativeLayout rewardsGuests;
	RelativeLayout rewardsMore;
	RelativeLayout wholeItem;
	/**
	 * The three rewarder arrays are not created here; they stay null until something that fills
	 * the holder assigns them.
	 */
	RelativeLayout[] rewardsGuestLayouts;
	RoundAngleImageView[] rewardsGuestImages;
	TextView[] rewardsGuestNums;

	HeaderHolder(MessageDetailedImage activity) {
		this.activity = activity;
	}
}
