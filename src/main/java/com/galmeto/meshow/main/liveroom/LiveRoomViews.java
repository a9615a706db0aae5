/*
 * Holds view references for use with LiveRoomColumnAdapter, plus the adapter passed to its
 * constructor. It contains no logic. Every view field is package-visible, starts as null and is
 * assigned directly by code in the same package.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.util.widget.CustomIndicator;
import com.galmeto.meshow.util.widget.CustomViewPager;

final class LiveRoomViews {

	TextView dateLabel;
	TextView timeLabel;
	TextView hintLabel;
	View emptyView;

	ImageView closeView;

	View footerView;
	ImageView tagView;
	ImageView flagView;
	TextView levelLabel;
	TextView nameLabel;
	View badgeView;
	ImageView avatarView;

	TextView countLabel;
	TextView priceLabel;
	ImageView thumbView;

	View cardView;
	ImageView iconView;
	TextView subtitleLabel;
	TextView titleLabel;

	View gridView;
	View menuView;
	View stateView;

	View bannerView;
	CustomIndicator indicator;
	CustomViewPager pagerView;

	View moreView;

	TextView balanceLabel;
	TextView totalLabel;
	TextView yearLabel;
	TextView monthLabel;
	TextView weekLabel;
	TextView rankLabel;

	ImageView medalView;
	ImageView crownView;
	ImageView heartView;
	ImageView starView;

	ImageView mapView;
	ImageView linkView;
	ImageView webView;
	ImageView phoneView;
	ImageView pinView;
	ImageView mailView;
	ImageView bellView;

	View infoView;

	View headerView;

	ImageView soundView;
	ImageView volumeView;
	ImageView muteView;
	ImageView lockView;
	ImageView unlockView;

	ImageView effectView;
	ImageView beautyView;
	ImageView filterView;
	ImageView stickerView;
	ImageView musicView;
	ImageView flashView;
	ImageView cameraView;
	ImageView micView;

	ImageView sendView;
	ImageView chatView;
	ImageView seatView;
	ImageView giftView;
	ImageView shareView;
	TextView shareLabel;
	TextView viewerLabel;
	TextView fansLabel;
	TextView followLabel;
	TextView goldLabel;
	View rewardView;
	TextView scoreLabel;
	View signView;
	View rankView;
	View rankBackground;
	View infoBackground;
	View tipView;
	View tipBackground;
	TextView memCountLabel;
	TextView sectionTitleLabel;
	TextView sectionCountLabel;
	View sectionTipView;
	View recommendView5;
	ImageView bannerImageView;
	/**
	 * Five numbered series of six fields each, with suffixes 1 to 6.
	 */
	ImageView thumbView1, thumbView2, thumbView3, thumbView4, thumbView5, thumbView6;
	ImageView playIconView1, playIconView2, playIconView3, playIconView4, playIconView5, playIconView6;
	ImageView blackBgView1, blackBgView2, blackBgView3, blackBgView4, blackBgView5, blackBgView6;
	ImageView levelIconView1, levelIconView2, levelIconView3, levelIconView4, levelIconView5, levelIconView6;
	ImageView newBeautyView1, newBeautyView2, newBeautyView3, newBeautyView4, newBeautyView5, newBeautyView6;
	
	/**
	 * The owner is fixed at construction and cannot change afterwards, since the field is final.
	 */
	LiveRoomViews(final LiveRoomColumnAdapter oColumnAdapter) {
		super();
		owner = oColumnAdapter;
	}

	/**
	 * Back-reference to the adapter; it keeps that adapter reachable for as long as this holder is
	 * reachable.
	 */
	final LiveRoomColumnAdapter owner;

}
