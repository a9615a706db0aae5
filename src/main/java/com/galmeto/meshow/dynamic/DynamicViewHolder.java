/*
 * Caches one row's views; DynamicAdapter.getView stores it as the row's tag. Item rows fill every
 * field except the two load-more ones, while load-more rows fill only loadingProgress and
 * loadingInfoText and leave the rest null.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DynamicViewHolder {

	final DynamicAdapter outerAdapter;

	View contentView;
	View rootView;
	TextView dateText;
	ImageView photoView;
	TextView contentText;
	TextView replyText;
	View commentView;
	View rewardView;
	View mediaView;
	ImageView mediaIconView;
	ImageView playImageView;
	ImageView mediaLoadingView;
	TextView mediaLengthText;

	TextView yearText;
	View yearLayout;
	View dynamicView;
	TextView rewardNumText;
	ProgressBar loadingProgress;
	TextView loadingInfoText;

	DynamicViewHolder(DynamicAdapter adapter) {
		outerAdapter = adapter;
	}
}
