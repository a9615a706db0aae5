/*
 * Shows one dynamic post in full: a header with the author, the text, a photo, audio or video, and
 * the top rewarders, with a comment list below and controls to comment, reward, share, delete or
 * report. onCreate reads the post from the launch intent, builds the views and the comment
 * adapter, fills the header through initHeaderView and queues the first feedback and comment
 * requests in commentDataCache. onResult receives MessageEvent results by type, updates fields
 * such as rewardList and the counters, and posts numbered messages to uiHandler for the screen
 * updates. Leaving by the back key or finishWithResult hands the list position, reward total and
 * comment count back to the caller, while a successful delete returns a deleteDetailed flag
 * instead. onPause, onResume and onDestroy pause, resume or release the players, the handler queue
 * and the dispatcher registration.
 */
package com.galmeto.meshow.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.IDynamicItemData;
import com.galmeto.meshow.model.RankUser;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.RoomEmoView;
import com.galmeto.meshow.room.poplayout.RewardPopLayout;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.FirstPaymentDialog;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoadListener;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.ContextMenu;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.RoundAngleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailedImage extends Activity implements ImageLoadListener,
		ResultListener {

	/**
	 * Static, so one value is shared by every instance of this screen; it starts as false.
	 */
	static boolean debugEnabled = false;

	/**
	 * Tag passed to Logger, as in refreshRewards.
	 */
	private final String simpleClassName = MessageDetailedImage.class
			.getSimpleName();

	/**
	 * 动态数据的内容
	 */
	IDynamicItemData userDynamic = null;

	/**
	 * Created in onCreate before initHeaderView runs, because the ContentFormatter built there
	 * takes it as an argument.
	 */
	DynamicEmoManager dynamicHelper;
	/**
	 * 评论列表
	 */
	private ListView commentList;
	/**
	 * 播放动态的音频信息
	 */
	AudioPlayer mediaController;
	/**
	 * 当前点击的ListView项的位置
	 */
	int listPosition;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 退出按钮
	 */
	private ImageView backButton;
	/**
	 * 更多按钮
	 */
	private ImageView moreButton;
	/**
	 * 输入评论框
	 */
	EditText inputText;
	/**
	 * 已经输入评论框
	 */
	EditText commitInput;

	/**
	 * Kept alongside listPosition, which is the value actually returned to the caller.
	 */
	int currentPosition;
	/**
	 * 表情输入框
	 */
	RoomEmoView emoView;

	private boolean showComment = false;

	/**
	 * 表情
	 */
	private ImageView expressionButton;
	/**
	 * 发布评论
	 */
	Button publishButton;

	/**
	 * AnimationDrawable 用来播放帧动画
	 */
	AnimationDrawable audioAnimation = null;

	/**
	 * 默认的初始化状态
	 */
	private final int initialState = 0;

	/**
	 * Full-size view with a half-transparent black background, built once in onCreate and added to
	 * rootLayout each time the reward panel opens.
	 */
	ImageView dimOverlay;

	/**
	 * Queue of ServerTask requests; each load method enqueues its tasks here, and onDestroy
	 * flushes it.
	 */
	StatsBuffer commentDataCache = new StatsBuffer();

	private final int spaceLarge = 5, spaceMedium = 4, spaceSmall = 3,
			spaceTiny = 2;

	/**
	 * Set to true after a successful comment or delete.
	 */
	private boolean dataChanged = false;

	String pendingText = "";

	/** 打赏总数 */
	int totalRewards = 0;
	/** 评论总数 */
	int commentCount = 0;
	/** 动态是否已删除 */
	private boolean deletedFlag = false;

	/**
	 * Holds the header's views; it is only filled in initHeaderView, so methods that use it must
	 * run after that.
	 */
	HeaderHolder headerHolder = null;

	/** 打赏用户列表 */
	List rewardList = new ArrayList();
	/**
	 * Number of users who rewarded the post, taken from the 10006012 result; refreshRewards shows
	 * the "more" row only when it is above 4.
	 */
	private int rewardTotal;
	/**
	 * 列表头部view
	 */
	private RelativeLayout headerView;

	/**
	 * 图片下载
	 */
	private ImageLoader headLoader, imageLoader;
	/**
	 * One cache configuration, named "picture", shared by the display helpers of both image
	 * loaders.
	 */
	private ImageCacheConfig pictureCache;
	/**
	 * 播放视频流
	 */
	private VideoPlayView videoView;
	/**
	 * 播放按钮
	 */
	ImageView playIcon;
	/**
	 * 打赏选项信息
	 */
	String[] placeholderNames;
	/**
	 * One-row table of reward labels built by initRewardData, with one entry per reward count.
	 */
	String[][] giftLabels;
	/**
	 * Reward amounts read from UserSession; they set the length of giftLabels.
	 */
	String[] giftCounts;
	/**
	 * 动态内容的表情服务类
	 */
	private ContentFormatter contentFormatter;

	/**
	 * Result of the first ContentFormatter.formatContent call in initHeaderView; when true, the
	 * header shows a fixed background image and showMoreMenu leaves out the share item.
	 */
	boolean contentTruncated;

	/**
	 * Stopped and released in onDestroy and after a successful delete, then set to null so this is
	 * never done twice.
	 */
	private Mp3StreamPlayer pendingTask;
	/**
	 * 分享面板
	 */
	RoomPopper sharePanel;
	/**
	 * 打赏面板
	 */
	RoomPopper rewardPanel;
	/**
	 * 动态根布局
	 */
	RelativeLayout rootLayout;
	/**
	 * 消息监听注册的key
	 */
	private String cacheToken;

	/**
	 * Adapter适配器
	 */
	CommentAdapter commentAdapter;

	/** The top 20 rewarders shown by showRewardTop. */
	private RankAdapter rewardTopAdapter;

	/**
	 * Hidden again whenever a 10006005 result arrives.
	 */
	TextView toastView;

	/**
	 * Launch intent, read once in onCreate for the post, the list position and the comment flag.
	 */
	private Intent intent;
	/**
	 * 显示大图点击事件
	 */
	private View.OnClickListener photoClickListener = new PhotoClickListener(this);

	/**
	 * The lint warning is suppressed on purpose; onDestroy removes every pending callback and
	 * message and then drops the handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new DetailHandler(this);

	private View.OnClickListener headerClickListener = new HeaderClickListener(this);

	/**
	 * 打赏
	 */
	private View.OnClickListener rewardClickListener = new RewardClickListener(this);

	/**
	 * 表情选项的监听器
	 */
	private com.galmeto.meshow.room.EmoSelectListener emoListener = new EmoSelectListener(this);

	/**
	 * The feedback request and the first comment page (index 0) go into the same queue; a builder
	 * that returns null just has its request skipped.
	 */
	final void loadCommentData() {
		ServerTask feedbackTask = HttpManager.getInstance().buildFeedbackRequest(
				UserSession.getInstance().getUserId(), userDynamic.getDynamicId(),
				UserSession.getInstance().getToken(),
				String.valueOf(MeshowUtil.getVersionCode(this)));
		// Only non-null tasks are queued, so a request the builder could not create is dropped
		// without an error.
		if (feedbackTask != null)
			commentDataCache.enqueue(feedbackTask);
		ServerTask commentPageTask = HttpManager.getInstance().buildDynamicCommentListRequest(
				this.userDynamic.getDynamicId(), 0);
		if (commentPageTask != null)
			commentDataCache.enqueue(commentPageTask);
	}

	/**
	 * Asks again for the top rewarders and the reward counts.
	 */
	final void loadRewardData() {
		ServerTask task = HttpManager.getInstance().buildFeedbackRequest(
				UserSession.getInstance().getUserId(), userDynamic.getDynamicId(),
				UserSession.getInstance().getToken(),
				String.valueOf(MeshowUtil.getVersionCode(this)));
		if (task != null)
			commentDataCache.enqueue(task);
	}

	/**
	 * Shows the top 20 rewarders of the dynamic in a dialog; the list comes with reply 10006015.
	 */
	final void showRewardTop() {
		// A fresh adapter replaces any earlier one, so a 10006015 result fills only the newest
		// dialog.
		rewardTopAdapter = new RankAdapter(this);
		Dialog dialog = new Dialog(this, R.style.Theme_KKDialog);
		ListView list = new ListView(this);
		list.setAdapter(rewardTopAdapter);
		dialog.setContentView(list);
		dialog.setCanceledOnTouchOutside(true);
		// The dialog opens with an empty list first; it fills once the vote request's result
		// reaches rewardTopAdapter in onResult.
		dialog.show();
		ServerTask task = HttpManager.getInstance().buildVoteRequest(userDynamic.getDynamicId());
		if (task != null)
			commentDataCache.enqueue(task);
	}

	/**
	 * Leaves the screen handing back the position, the reward total and the comment count.
	 */
	final void finishWithResult() {
		Intent intent = new Intent();
		// The same extras, under the same keys, are set by onKeyDown for the back key, so the
		// caller reads both exits the same way.
		intent.putExtra("positionDetailed", listPosition);
		intent.putExtra("rewards", totalRewards);
		intent.putExtra("comment", commentCount);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void initRewardData() {
		// Reward counts and descriptions are matched by index, so the description array must be at
		// least as long as the count array.
		giftCounts = UserSession.getInstance().getRewardCounts();
		String[] rewardDescriptions = UserSession.getInstance().getRewardDescriptions();
		// A single empty placeholder name matches the single row of giftLabels.
		placeholderNames = new String[] { "" };
		giftLabels = new String[1][giftCounts.length];
		for (int i = 0; i < giftCounts.length; i++) {
			// For example, count "10" gives a label that starts with "♥x10", then two spaces, then
			// the description at the same index.
			giftLabels[0][i] = ("♥x" + giftCounts[i] + "  " + rewardDescriptions[i]);
		}
	}

	@Override
	public final void onImageLoaded(ImageView paramImageView) {
		// Once the photo has loaded, a black background and FIT_CENTER show it whole, letterboxed,
		// instead of cropped.
		if (headerHolder.messagePhoto != null) {
			headerHolder.messagePhoto
					.setBackgroundResource(R.color.kk_background_black);
			headerHolder.messagePhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}

	private void initHeaderView() {
		this.pictureCache = new ImageCacheConfig("picture");
		this.pictureCache.cacheDir = ImageCacheFactory.getCacheDir(this);
		// The decode size is the screen's short side minus 20 dp on each axis, e.g. short side
		// 1080 px at density 3 gives 1080 - 60 = 1020 px.
		this.imageLoader = new ImageLoader(this,
				(int) (AppPaths.screenShortSide - 20.0F * AppPaths.displayDensity),
				(int) (AppPaths.screenShortSide - 20.0F * AppPaths.displayDensity));
		this.imageLoader.setLoadingImage(R.drawable.kk_logo);
		this.imageLoader
				.setImageDisplayer(new ImageDisplayer(this, this.pictureCache));
		this.imageLoader.setImageLoadListener(this);

		// The avatar loader passes 0 for both sizes, unlike the photo loader.
		this.headLoader = new ImageLoader(this, 0, 0);
		this.headLoader.setLoadingImage(R.drawable.kk_default_head_bg);
		this.headLoader
				.setImageDisplayer(new ImageDisplayer(this, this.pictureCache));

		UserCardInfo roomInfo = new UserCardInfo();
		roomInfo.setNickname(userDynamic.getNickname());
		// The formatter gets the author's nickname through a UserCardInfo that only has that field
		// set.
		this.contentFormatter = new ContentFormatter(this, this.dynamicHelper,
				30.0F, roomInfo);
		this.headerView = ((RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.kk_dynamic_comment_top_item, null));
		this.headerHolder = new HeaderHolder(this);
		this.headerHolder.userInfo = ((RelativeLayout) this.headerView
				.findViewById(R.id.userinfo));
		this.headerHolder.userPhoto = ((RoundAngleImageView) this.headerView
				.findViewById(R.id.userphoto));
		this.headerHolder.userName = ((TextView) this.headerView
				.findViewById(R.id.username));
		this.headerHolder.richLevel = ((ImageView) this.headerView
				.findViewById(R.id.qlgrade));
		this.headerHolder.actorLevel = ((ImageView) this.headerView
				.findViewById(R.id.dwgrade));
		this.headerHolder.rewards = this.headerView.findViewById(R.id.rewards);
		this.headerHolder.content = ((TextView) this.headerView
				.findViewById(R.id.content));
		this.headerHolder.date = ((TextView) this.headerView
				.findViewById(R.id.date));
		this.headerHolder.mediaLength = ((TextView) this.headerView
				.findViewById(R.id.medialength));
		this.headerHolder.rewardsNum = ((TextView) this.headerView
				.findViewById(R.id.rewardsnum));
		this.headerHolder.photoLayout = ((FrameLayout) this.headerView
				.findViewById(R.id.messagephotolayout));
		this.headerHolder.mediaControl = this.headerView
				.findViewById(R.id.messagemediacontrol);
		
		this.headerHolder.messagePhoto = ((ImageView) this.headerView
				.findViewById(R.id.messagephoto));
		this.headerHolder.mediaLoading = ((ImageView) this.headerView
				.findViewById(R.id.media_loading));
		this.headerHolder.progressBar = ((ProgressBar) this.headerView
				.findViewById(R.id.color_progressBar));
		
		this.headerHolder.mediaPlay = ((ImageView) this.headerView
				.findViewById(R.id.mediaplay));
		this.headerHolder.audioPlay = ((ImageView) this.headerView
				.findViewById(R.id.audioplay));
		this.headerHolder.videoPlay = ((VideoPlayView) headerView
				.findViewById(R.id.videoplay));
		videoView = this.headerHolder.videoPlay;
		
		this.headerHolder.mediaLayout = ((RelativeLayout) this.headerView
				.findViewById(R.id.messagemedia));
		this.headerHolder.rewardsGuests = ((RelativeLayout) this.headerView
				.findViewById(R.id.rewardsguests));
		this.headerHolder.rewardsMore = ((RelativeLayout) this.headerView
				.findViewById(R.id.rewardsmore));
		this.headerHolder.wholeItem = ((RelativeLayout) this.headerView
				.findViewById(R.id.wholeitem));
		// The three id arrays line up by index: slot i of the four rewarder slots uses layout,
		// image and count ids at the same i.
		int[] guestLayoutIds = { R.id.rewardsguest1, R.id.rewardsguest2,
				R.id.rewardsguest3, R.id.rewardsguest4 };
		int[] guestImageIds = { R.id.rewardsguestimg1, R.id.rewardsguestimg2,
				R.id.rewardsguestimg3, R.id.rewardsguestimg4 };
		int[] guestNumIds = { R.id.rewardsnum1, R.id.rewardsnum2,
				R.id.rewardsnum3, R.id.rewardsnum4 };

		// These placeholder views are replaced one by one in the loop below by the views found in
		// the inflated header.
		RelativeLayout[] relativeLayouts = { new RelativeLayout(this),
				new RelativeLayout(this), new RelativeLayout(this),
				new RelativeLayout(this) };

		this.headerHolder.rewardsGuestLayouts = relativeLayouts;
		RoundAngleImageView[] arrayOfRoundAngleImageView = {
				new RoundAngleImageView(this), new RoundAngleImageView(this),
				new RoundAngleImageView(this), new RoundAngleImageView(this) };
		this.headerHolder.rewardsGuestImages = arrayOfRoundAngleImageView;
		TextView[] arrayOfTextView = { new TextView(this), new TextView(this),
				new TextView(this), new TextView(this) };
		this.headerHolder.rewardsGuestNums = arrayOfTextView;

		int i = 0;
		for (i = 0; i < guestLayoutIds.length; i++) {
			this.headerHolder.rewardsGuestLayouts[i] = ((RelativeLayout) this.headerView
					.findViewById(guestLayoutIds[i]));
			this.headerHolder.rewardsGuestImages[i] = ((RoundAngleImageView) this.headerView
					.findViewById(guestImageIds[i]));
			this.headerHolder.rewardsGuestNums[i] = ((TextView) this.headerView
					.findViewById(guestNumIds[i]));
		}
		this.headerHolder.messagePhoto.setOnClickListener(photoClickListener);
		this.headerHolder.userInfo.setOnClickListener(new UserInfoClickListener(this));
		// The dynamic type picks the header media; types 0 and 8 then branch on media type, type 1
		// shows only a photo, and any other type leaves the photo area as inflated.
		switch (userDynamic.getDynamicType()) {
		default:
			break;
		case 0:
		case 8:
			this.headerHolder.photoLayout.setVisibility(View.VISIBLE);
			switch (userDynamic.getMediaType()) {
			default:
				break;
			case 1:
				headerHolder.messagePhoto.setVisibility(View.VISIBLE);
				imageLoader.setLoadingImage(R.drawable.kk_logo);
				// The big image URL is preferred; the small one is used only when the big one is
				// null, and with neither the loading image stays.
				if (userDynamic.getBigImageUrl() != null)
					imageLoader.loadImage(userDynamic.getBigImageUrl(),
							headerHolder.messagePhoto);
				else if (userDynamic.getImageUrl() != null)
					imageLoader.loadImage(userDynamic.getImageUrl(), headerHolder.messagePhoto);
				break;
			case 2:
				headerHolder.messagePhoto.setVisibility(View.VISIBLE);
				headerHolder.progressBar.setVisibility(View.INVISIBLE);
				imageLoader.setLoadingImage(R.drawable.kk_logo);
				if (userDynamic.getBigImageUrl() != null)
					imageLoader.loadImage(userDynamic.getBigImageUrl(),
							headerHolder.messagePhoto);
				else if (userDynamic.getImageUrl() != null)
					imageLoader.loadImage(userDynamic.getImageUrl(), headerHolder.messagePhoto);
				// Audio post: the photo plus an audio control whose icon animation is driven by
				// the player built below in mode 1.
				headerHolder.mediaControl = this.headerView
						.findViewById(R.id.messagemediacontrol);
				headerHolder.mediaControl.setVisibility(View.VISIBLE);
				headerHolder.mediaLayout = ((RelativeLayout) this.headerView
						.findViewById(R.id.messagemedia));
				headerHolder.audioPlay = ((ImageView) this.headerView
						.findViewById(R.id.audioplay));
				headerHolder.audioPlay.setVisibility(View.VISIBLE);
				// The audio icon's drawable must be an AnimationDrawable, or this cast throws
				// ClassCastException; it is stopped and set to loop until playback starts.
				audioAnimation = (AnimationDrawable) headerHolder.audioPlay
						.getDrawable();
				audioAnimation.stop();
				audioAnimation.setOneShot(false);
				headerHolder.mediaControl
						.setOnClickListener(new AudioClickListener(this));
				mediaController = new AudioPlayer(userDynamic.getMediaUrl(),
						headerHolder.progressBar, audioAnimation, headerHolder.mediaLoading,
						headerHolder.mediaLayout, 1);
				break;
			case 3:
				// Video post: the view gets the default display and the media URL.
				headerHolder.videoPlay.setVisibility(View.VISIBLE);
				headerHolder.videoPlay.setDisplay(getWindowManager().getDefaultDisplay());
				headerHolder.videoPlay.setVideoPath(userDynamic.getMediaUrl());
				break;
			case 4:
			case 5:
				// Media types 4 and 5 fall back to a fixed picture when the post has no image URL
				// at all.
				headerHolder.messagePhoto.setVisibility(View.VISIBLE);
				if (userDynamic.getBigImageUrl() != null) {
					imageLoader.setLoadingImage(R.drawable.kk_room_chat_say_big_pic);
					imageLoader.loadImage(userDynamic.getBigImageUrl(),
							headerHolder.messagePhoto);
				} else if (userDynamic.getImageUrl() != null) {
					imageLoader.setLoadingImage(R.drawable.kk_room_chat_say_big_pic);
					imageLoader.loadImage(userDynamic.getImageUrl(),
							headerHolder.messagePhoto);
				} else
					headerHolder.messagePhoto
							.setImageResource(R.drawable.kk_room_chat_say_big_pic);
				headerHolder.progressBar = ((ProgressBar) this.headerView
						.findViewById(R.id.color_progressBar));
				headerHolder.progressBar.setVisibility(View.VISIBLE);
				headerHolder.mediaControl = ((FrameLayout) this.headerView
						.findViewById(R.id.messagemediacontrol));
				headerHolder.mediaControl.setVisibility(View.VISIBLE);
				headerHolder.mediaLayout = ((RelativeLayout) this.headerView
						.findViewById(R.id.messagemedia));

				// playIcon is kept so onPause can switch it back to the play picture when playback
				// is paused.
				playIcon = headerHolder.mediaPlay;
				headerHolder.mediaPlay.setVisibility(View.VISIBLE);
				headerHolder.mediaControl
						.setOnClickListener(new MediaClickListener(this));
				// Same player class as audio, but in mode 2 and with no animation; the play state
				// listener handles the end of playback.
				mediaController = new AudioPlayer(userDynamic.getMediaUrl(),
						headerHolder.progressBar, null, headerHolder.mediaLoading,
						headerHolder.mediaLayout, 2);
				/**
				 * 结束播放事件
				 */
				mediaController
						.setOnPlayStateListener(new AudioPlayListener(this));
				break;
			}
			break;
		case 1:
			// Dynamic type 1 shows the photo alone, with no media control.
			this.headerHolder.photoLayout.setVisibility(View.VISIBLE);
			headerHolder.messagePhoto.setVisibility(View.VISIBLE);
			imageLoader.setLoadingImage(R.drawable.kk_logo);
			if (userDynamic.getBigImageUrl() != null)
				imageLoader.loadImage(userDynamic.getBigImageUrl(), headerHolder.messagePhoto);
			else if (userDynamic.getImageUrl() != null)
				imageLoader.loadImage(userDynamic.getImageUrl(), headerHolder.messagePhoto);
			break;
		}

		// With no avatar URL, gender 1 gets the men's default picture and any other value the
		// women's.
		if (TextUtils.isEmpty(userDynamic.getAvatarUrl()))
			this.headerHolder.userPhoto
					.setImageResource(userDynamic.getGender() == 1 ? R.drawable.kk_default_avatar_big_men
							: R.drawable.kk_default_avatar_big_women);
		else
			this.headLoader.loadImage(userDynamic.getAvatarUrl(),
					this.headerHolder.userPhoto);

		if (userDynamic.getNickname() != null)
			this.headerHolder.userName.setText(userDynamic.getNickname());
		if (userDynamic.getContent() != null) {
			// formatContent reports whether the content needs the special layout; if so the photo
			// view shows a fixed background image, center-cropped.
			this.contentTruncated = this.contentFormatter.formatContent(
					this.headerHolder.content, userDynamic.getContent());
			if (this.contentTruncated) {
				headerHolder.messagePhoto.setVisibility(View.VISIBLE);
				headerHolder.messagePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
				headerHolder.messagePhoto
						.setImageResource(R.drawable.kk_dynamic_level_update_bg2);
			}
		}
		
		// This second pass runs after the first, so a text-only post hides the photo layout even
		// when earlier steps made it visible.
		if (userDynamic.getContent() != null) {
			this.headerHolder.content.setText(userDynamic.getContent());
			this.contentFormatter.formatContent(this.headerHolder.content, userDynamic.getContent());
			if (ContentFormatter.isTextOnly(userDynamic.getContent()))
				headerHolder.photoLayout.setVisibility(View.GONE);
		}
		
		this.headerHolder.richLevel.setBackgroundResource(MeshowUtil
				.getLevelDrawable(userDynamic.getRichLevel()));
		this.headerHolder.actorLevel.setBackgroundResource(MeshowUtil
				.getActorLevelIcon(userDynamic.getActorLevel()));
		
		headerHolder.mediaLength.setText(MeshowUtil
				.formatLongNumber(userDynamic.getMediaLength()));
		
		this.headerHolder.date.setText(MeshowUtil.formatDateRelativeHourWithYear(this, userDynamic.getPublishTime()));
		this.headerHolder.rewardsNum.setText(MeshowUtil
				.formatCount(userDynamic.getRewardCount()));
		// The post is stored as the reward view's tag for rewardClickListener.
		this.headerHolder.rewards.setTag(userDynamic);
		headerHolder.rewards.setOnClickListener(rewardClickListener);
		headerHolder.mediaLoading.setVisibility(View.GONE);
		headerView.setOnClickListener(headerClickListener);
		// Requires commentAdapter, which onCreate builds before it calls this method.
		commentAdapter.setHeaderView(headerView);
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) headerHolder.photoLayout
				.getLayoutParams();
		// The photo area is made square with the same side as the image loader's size, e.g. 720 px
		// at density 2 gives a 680 by 680 area.
		int layoutWidth = (int)(AppPaths.screenShortSide - 20.0F * AppPaths.displayDensity);
		localLayoutParams.width = layoutWidth;
		int layoutHeight = (int) (layoutWidth);
		localLayoutParams.height = layoutHeight;
		headerHolder.photoLayout.setLayoutParams(localLayoutParams);
	}

	/**
	 * 更多菜单：分享、删除或举报
	 */
	void showMoreMenu() {
		// The keyboard is hidden first so it does not cover the menu.
		MeshowUtil.hideKeyboard(this, commitInput);
		boolean isOwner = userDynamic.getUserId() == UserSession.getInstance().getUserId();
		ContextMenu menu = new ContextMenu(this);
		// The share item is left out when contentTruncated is true.
		if (!contentTruncated) {
			menu.addItem(R.string.kk_room_share, R.color.kk_standard_blue,
					new ShareMenuListener(this, menu));
		}
		// The author of the post is offered delete, anyone else report, shown in red.
		if (isOwner) {
			menu.addItem(R.string.kk_photo_operation_delete, R.color.kk_standard_blue,
					new DeleteDynamicListener(this, menu));
		} else {
			menu.addItem(R.string.kk_namecard_toolbar_report, R.color.kk_remove_red_tip,
					new ReportDynamicListener(this, menu));
		}
		menu.show();
	}

	/**
	 * 余额不足时的提示
	 */
	void showNotEnoughMoney() {
		// A user with no payments yet gets the first-payment dialog, and only while the activity
		// is not finishing; anyone else gets a recharge prompt.
		if (UserSession.getInstance().getPaymentCount() == 0) {
			if (!isFinishing()) {
				new FirstPaymentDialog(this, UserSession.getInstance().getUserId()).show();
			}
		} else {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle(getString(R.string.app_name))
					.setMessage(getString(R.string.kk_not_enough_money))
					.setPositiveButton(R.string.kk_give_money, new RechargeClickListener(this))
					.setNegativeButton(R.string.kk_cancel, null);
			// The prompt cannot be cancelled by back or an outside touch, so it closes only
			// through its buttons, and the dismiss listener always runs.
			builder.setCancelable(Boolean.valueOf(false));
			builder.setOnDismissListener(new RechargeDialogListener(this));
			builder.create().show();
		}
	}

	/**
	 * 显示打赏面板，访客先登录
	 */
	void showRewardPanel() {
		// Visitors cannot reward; openLogin starts the login screen and closes this one.
		if (UserSession.getInstance().isVisitor()) {
			openLogin();
		} else if (rewardPanel == null || !rewardPanel.isShowing()
				|| !(rewardPanel.getContent() instanceof RewardPopLayout)) {
			UserCardInfo userInfo = UserSession.getInstance().getUserInfo();
			RewardPopLayout rewardLayout = new RewardPopLayout(this, userInfo, userDynamic);
			rewardLayout.setOnRewardListener(new RewardSelectListener(this));
			rewardPanel.open(rewardLayout);
			rewardPanel.setDismissListener(new RewardPanelDismissListener(this));
			rewardPanel.showAt(Gravity.BOTTOM);
			// The dim overlay goes into the root layout each time the panel is opened.
			rootLayout.addView(dimOverlay);
		}
	}

	public final void closeProgressDialog() {
		// The dialog is not dismissed once the activity is finishing.
		if (!isFinishing()) {
			MeshowUtil.dismissProgressDialog(this);
		}
	}

	public final void refreshRewards() {
		// Both a null and an empty list hide the whole rewarders row.
		if (rewardList == null) {
			headerHolder.rewardsGuests.setVisibility(View.GONE);
			return;
		}
		if (rewardList.size() <= 0) {
			headerHolder.rewardsGuests.setVisibility(View.GONE);
			return;
		}
		Logger.info(simpleClassName,"mDynamicRewardsList.size="+rewardList.size());
		headerHolder.rewardsGuests.setVisibility(View.VISIBLE);
		// Entry i fills slot i of the four slots made in initHeaderView, so the list must hold at
		// most four entries.
		for (int i = 0; i < rewardList.size(); i++) {
			headerHolder.rewardsGuestLayouts[i].setVisibility(View.VISIBLE);
			this.headLoader.loadImage(
					((RankUser) rewardList.get(i)).getAvatarUrl(),
					headerHolder.rewardsGuestImages[i]);
			int num = ((RankUser) rewardList.get(i)).getAmount();
			// Each slot shows the amount as "x" plus the formatted number.
			headerHolder.rewardsGuestNums[i].setText("x"
					+ MeshowUtil.formatLongNumber(num));
		}
		// More than four rewarding users shows the "more" row and makes the whole row clickable;
		// otherwise the row stays INVISIBLE so it still takes its space.
		if (rewardTotal > 4) {
			headerHolder.rewardsMore.setVisibility(View.VISIBLE);
			headerHolder.wholeItem.setOnClickListener(new RewardMoreClickListener(this));
		} else {
			headerHolder.rewardsMore.setVisibility(View.INVISIBLE);
		}
	}

	final void openLogin() {
		Intent localIntent;
		// The login class is looked up by name at runtime; if the lookup fails, the stack trace is
		// printed and this screen stays open.
		try {
			localIntent = new Intent(MessageDetailedImage.this,
					Class.forName("com.galmeto.meshow.account.UserLogin"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		startActivity(localIntent);
		// This screen is finished after login starts, so the user does not come back to it.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_dynamic_message_detailed_image);
		this.rootLayout = (RelativeLayout) findViewById(R.id.dynamic_detail);
		// The returned key is kept so onDestroy can unregister this activity.
		cacheToken = MessageDispatcher.getInstance().register(this);

		// Built here once but attached to rootLayout only when the reward panel opens.
		dimOverlay = new ImageView(this);
		dimOverlay.setBackgroundColor(getResources().getColor(
				R.color.kk_black_50));
		ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		dimOverlay.setLayoutParams(localLayoutParams);

		intent = getIntent();
		userDynamic = (IDynamicItemData) intent
				.getSerializableExtra("userDynamic");

		// -1 means the caller gave no list position; it is returned unchanged.
		listPosition = intent.getIntExtra("positionDetailed", -1);
		// Without a post the screen finishes at once and builds no views, so the lifecycle methods
		// below must cope with null fields.
		if (userDynamic == null) {
			finish();
		} else {
			this.totalRewards = userDynamic.getRewardCount();
			this.commentCount = userDynamic.getCommentCount();
			// When the caller asks for comments, the reply box takes focus straight away.
			this.showComment = intent.getBooleanExtra("comment", false);

			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(
					localDisplayMetrics);
			backButton = ((ImageView) findViewById(R.id.left_bt));
			titleView = ((TextView) findViewById(R.id.kk_title_text));
			moreButton = ((ImageView) findViewById(R.id.right_bt));
			moreButton
					.setImageResource(R.drawable.kk_dynamic_nav_bar_right_imagebutton);

			inputText = (EditText) findViewById(R.id.inputText);
			commitInput = (EditText) findViewById(R.id.input_commit);
			expressionButton = (ImageView) findViewById(R.id.expression);
			publishButton = (Button) findViewById(R.id.publication);
			commentList = ((ListView) findViewById(R.id.commentlist));
			if (UserSession.getInstance().isVisitor()) {
				commitInput.setHint(R.string.kk_comment_detail_vistor_hint);
			}else{
				commitInput.setHint("");
			}
			emoView = (RoomEmoView) findViewById(R.id.roomemo);
			toastView = (TextView) findViewById(R.id.toastitem);

			dynamicHelper = new DynamicEmoManager(this);

			if (showComment) {
				commitInput.setFocusable(true);
				commitInput.setFocusableInTouchMode(true);
				commitInput.requestFocus();
				commitInput.requestFocusFromTouch();
			}
			// The adapter must exist before initHeaderView, which attaches the header to it.
			commentAdapter = new CommentAdapter(this, userDynamic, inputText,
					publishButton, commitInput);
			commentList.setAdapter(commentAdapter);

			commitInput.addTextChangedListener(new CommentTextWatcher(this));
			sharePanel = new RoomPopper(findViewById(R.id.dynamic_detail));
			rewardPanel = new RoomPopper(findViewById(R.id.dynamic_detail));
			initRewardData();

			titleView.setText(getResources().getString(
					R.string.kk_dynamic_detail));

			backButton.setOnClickListener(new BackClickListener(this));
			moreButton.setOnClickListener(new MoreMenuListener(this));

			emoView.setEmoSelectListener(emoListener);
			publishButton.setOnClickListener(new PublishClickListener(this));

			expressionButton.setOnClickListener(new ExpressionClickListener(this));
			inputText.setOnTouchListener(new InputTouchListener(this));
			commitInput.setOnTouchListener(new ReplyTouchListener(this));
			commentList.setOnTouchListener(new ListTouchListener(this));
			// The header comes after the reward panels, the formatter helper and the adapter,
			// since it uses all of them; the data requests go last.
			initHeaderView();
			loadCommentData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The load listener is cleared first so a late image callback does not touch the destroyed
		// views.
		if (this.imageLoader != null) {
			this.imageLoader.setImageLoadListener((ImageLoadListener) null);
			this.imageLoader.getImageDisplayer().clearCache();
			this.imageLoader = null;
		}
		if (this.cacheToken != null) {
			MessageDispatcher.getInstance().unregister(this.cacheToken);
		}
		this.cacheToken = null;

		// The video view is looked up again and stopped only if it was shown.
		VideoPlayView videoView = (VideoPlayView) findViewById(R.id.videoplay);
		if ((videoView != null) && (videoView.getVisibility() == View.VISIBLE))
			videoView.stop();

		if (this.pendingTask != null) {
			this.pendingTask.stopPlayback();
			this.pendingTask.release();
			this.pendingTask = null;
		}
		if (this.commentAdapter != null) {
			this.commentAdapter.release();
			this.commentAdapter = null;
		}
		if (this.mediaController != null)
			this.mediaController.stop();
		if (this.commentDataCache != null)
			this.commentDataCache.flush();
		// Pending callbacks and messages are removed so none of the what 2 to 5 updates run after
		// the activity is destroyed.
		if (this.uiHandler != null) {
			this.uiHandler.removeCallbacksAndMessages(null);
			this.uiHandler = null;
		}
		if (this.imageLoader != null) {
			this.imageLoader.getImageDisplayer().clearCache();
			this.imageLoader = null;
		}
	}

	@Override
	public void onResult(MessageEvent event) {
		switch (event.getType()) {
		// On success the reply box is cleared and reset, and the event data goes to uiHandler as
		// what 2; on failure a toast is shown and the input hint is cleared.
		case 10006005:
			this.toastView.setVisibility(View.GONE);
			if (event.getResultCode() == 0) {
				this.dataChanged = true;
				MeshowUtil
						.showToastRes(this, R.string.kk_dynamic_comment_sucess);
				commitInput.setVisibility(View.VISIBLE);
				inputText.setVisibility(View.GONE);
				// 清空内容，输入评论，输入法消失
				commitInput.setText("");
				commitInput.setHint("");
				publishButton.setText(R.string.kk_dynamic_comment_bt);
				MeshowUtil.hideKeyboard(this, inputText);

				// Messages go through uiHandler rather than updating the list here.
				Message commentSentMsg = this.uiHandler.obtainMessage();
				commentSentMsg.what = 2;
				commentSentMsg.obj = event.getData();
				this.uiHandler.sendMessage(commentSentMsg);

			} else {
				MeshowUtil
						.showToastRes(this, R.string.kk_dynamic_comment_filed);
				inputText.setHint("");
			}
			break;
		case 10006007:
			// A comment page goes out as what 3, with the int param in arg1 and the string param
			// as a number in arg2.
			if ((event.getResultCode() == 0)
					&& (event.getData() != null)) {
				Message commentPageMsg = this.uiHandler.obtainMessage();
				commentPageMsg.what = 3;
				commentPageMsg.obj = event.getData();
				commentPageMsg.arg1 = event.getIntParam();
				String str = event.getStringParam();
				// A null or empty string becomes 0; any other value must parse as an int, or
				// Integer.parseInt throws NumberFormatException.
				if ((str == null) || (str.equalsIgnoreCase(""))) {
					commentPageMsg.arg2 = 0;
				} else {
					commentPageMsg.arg2 = Integer.parseInt(str);
				}

				this.uiHandler.sendMessage(commentPageMsg);
			} else {
				// A result code of 103 and any other failure show the same toast.
				if (event.getResultCode() == 103) {
					MeshowUtil.showToastRes(this,
							R.string.kk_dynamic_parse_filed);
				} else {
					MeshowUtil
							.showToastRes(this, R.string.kk_dynamic_parse_filed);
				}
			}
			break;
		case 10006012:
			if ((event.getResultCode() == 0)
					&& (event.getData() != null)) {
				Message rewardersMsg = this.uiHandler.obtainMessage();

				// This local variable shadows the field, so the screen's own post is not replaced;
				// only the reward list and the two counts are copied from it.
				IDynamicItemData userDynamic = (IDynamicItemData) event.getData();
				this.rewardList = userDynamic.getRewardList();
				commentAdapter.setRewardList(rewardList);

				this.rewardTotal = userDynamic.getRewardUserCount();
				this.totalRewards = userDynamic.getRewardCount();
				// Message 4 carries no data; the handler works from the fields just set.
				rewardersMsg.what = 4;
				this.uiHandler.sendMessage(rewardersMsg);
			} else {
				MeshowUtil.showToastRes(this,
						R.string.kk_dynamic_rewardstop4_failed);
			}
			break;
		case 10006013:
			if (event.getResultCode() == 0) {
				// A sent reward goes out as what 5, with the int param in arg1 and the extra param
				// in arg2, using the same empty-means-0 rule.
				Message rewardSentMsg = this.uiHandler.obtainMessage();
				rewardSentMsg.what = 5;
				rewardSentMsg.obj = event.getData();
				rewardSentMsg.arg1 = event.getIntParam();
				// The second string is the dynamic's new reward total.
				String str = event.getExtraParam();
				if ((str == null) || (str.equalsIgnoreCase(""))) {
					rewardSentMsg.arg2 = 0;
				} else {
					rewardSentMsg.arg2 = Integer.parseInt(str);
				}
				this.uiHandler.sendMessage(rewardSentMsg);
			} else {
				if (event.getResultCode() == 103)
					MeshowUtil
							.showToastRes(this,
									R.string.kk_dynamic_reward_failed);
				else
					MeshowUtil
							.showToastRes(this,
									R.string.kk_dynamic_reward_failed);
			}
			break;
		case 10006015:
			// Only handled once showRewardTop has built rewardTopAdapter; the data must be an
			// ArrayList.
			if (rewardTopAdapter != null && event.getResultCode() == 0
					&& event.getData() != null) {
				rewardTopAdapter.setRankList((ArrayList) event.getData());
			}
			break;
		case 10003016:
			if (event.getResultCode() == 0) {
				MeshowUtil
						.showToastRes(this, R.string.kk_news_report_success);
				// Success breaks here; falling through means the report failed.
				break;
			}
			MeshowUtil.showToastRes(this,
					R.string.kk_news_report_fail);
			break;
		case 10001013:
			// commitInput is null-checked because this result can arrive even when onCreate
			// stopped early.
			if ((event.getResultCode() == 0) && (commitInput != null)) {
				commitInput.setHint("");
			}
			break;
		case 10006003:
			if (event.getResultCode() == 0) {
				MeshowUtil
						.showToastRes(this, R.string.kk_news_delete_success);

				// The stream player is released before finishing so playback does not outlive the
				// deleted post.
				if (this.pendingTask != null) {
					this.pendingTask.stopPlayback();
					this.pendingTask.release();
					this.pendingTask = null;
				}
				this.dataChanged = true;
				Intent intent = new Intent();
				deletedFlag = true;
				// Tells the caller the item was deleted.
				intent.putExtra("deleteDetailed", deletedFlag);
				this.setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				MeshowUtil.showToastRes(this,
						R.string.kk_news_deltet_fail);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean isOutOfVisibleRange(String paramString) {
		// Always returns false, whatever path is passed.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A held back key repeats with a higher count; only the first press sets the result,
			// and super.onKeyDown still handles the key.
			if (event.getRepeatCount() == 0) {
				Intent intent = new Intent();
				intent.putExtra("positionDetailed", listPosition);
				intent.putExtra("rewards", totalRewards);

				intent.putExtra("comment", commentCount);
				this.setResult(Activity.RESULT_OK, intent);
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// commentAdapter is non-null only between a full onCreate and onDestroy, so it guards
		// against fields that were never set.
		if (commentAdapter != null) {
			if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
				videoView.pause();
			}
			if (mediaController != null) {
				// Media type 4 is paused and shows the play icon again; type 2 audio is stopped,
				// with its animation reset to the first frame; other types are left as they are.
				if (userDynamic.getMediaType() == 4) {
					if (mediaController.isPlaying()) {
						mediaController.pause();
						playIcon
								.setImageResource(R.drawable.kk_dynamic_details_shuoshuo_play);
					}
				} else if (userDynamic.getMediaType() == 2) {
					audioAnimation.stop();
					audioAnimation.selectDrawable(0);
					mediaController.stop();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Only a visible video is resumed; audio stays stopped or paused until the user taps it
		// again.
		if (commentAdapter != null && videoView != null
				&& videoView.getVisibility() == View.VISIBLE) {
			videoView.resume();
		}
	}
}
