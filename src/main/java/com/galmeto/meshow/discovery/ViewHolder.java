package com.galmeto.meshow.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.widget.RoundAngleImageView;

/**
 * Views of one DiscoveryAdapter row: the publish row, a dynamic, or the load-more row. Each row
 * type fills only its own fields.
 */
final class ViewHolder {
	View publishRoot;

	View itemRoot;
	View userInfo;
	View message;
	RoundAngleImageView avatar;
	TextView nameText;
	ImageView recImage;
	ImageView levelA;
	ImageView levelR;
	TextView timeText;
	ImageView image;
	ImageView imagePlay;
	ImageView mediaLoading;
	TextView contentText;
	View operation;
	View media;
	ImageView mediaIcon;
	TextView mediaLength;
	View comment;
	TextView commentNum;
	View reward;
	TextView rewardNum;
	View itemState;
	ImageView itemStateImage;
	TextView itemStateText;

	ProgressBar loadingMore;
	TextView loadingInfo;
}
