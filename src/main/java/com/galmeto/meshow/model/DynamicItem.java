/*
 * Holds one dynamic's server fields as plain properties and, for a voice dynamic on screen, the
 * views of the list row it is bound to. Many accessors are aliases that read or write the same
 * field, so every spelling a reply or a screen uses lands on one value. The play methods change
 * playState and drive the bound animation and loading views together. unbindViews should run
 * before a recycled row is bound to another dynamic; otherwise play calls on this item would still
 * change views that now show that other dynamic.
 */
package com.galmeto.meshow.model;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A dynamic (a post): its author, text, media and counts. dynamicType 0 is a post whose look
 * depends on mediaType (1 picture, 2 voice, 3 video, 4 and 5 media), 1 a picture, 3 a level-up
 * post. uploadState 1 is published (0 sending, 2 failed); sourceType 1 came from the server.
 * A voice dynamic shown in a list also drives its row's play views: playState is 0 stopped, 1
 * playing, 2 paused.
 */
public class DynamicItem implements IDynamicItemData, Serializable {

	/**
	 * Kept fixed so that serialized items still read back. Only the fields not marked transient
	 * are written.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The dynamic's id. getNewsId and getDynamicId both return it.
	 */
	private int newsId;
	private long userId;
	private String nickname;
	private String avatarUrl;
	private int gender;
	private int actorLevel;
	private int richLevel;
	private int badge;
	private String content;
	private String text;
	private long publishTime;
	private int commentCount;
	private int rewardCount;
	private int rewardUserCount;
	/**
	 * setRewardList keeps the caller's list itself, not a copy, so later changes to that list show
	 * here.
	 */
	private ArrayList rewardList;
	/**
	 * dynamicType is written through setFeedType and read through getDynamicType or getNewsType.
	 * mediaType is written only through setViewType.
	 */
	private int dynamicType;
	private int mediaType;
	private String mediaUrl;
	/**
	 * getMediaLength and getMediaDuration both return this same value.
	 */
	private long mediaDuration;
	/**
	 * getImageUrl, getImageFilePath and getLocalImagePath all return this field, whether it holds
	 * a URL or a local path.
	 */
	private String imageUrl;
	private String bigImageUrl;
	private String thumbUrl;
	private String thumbnailUrl;
	private String photoUrl;
	private String cachedImagePath;
	/**
	 * setUploadState and setSendState write this field, and getUploadState and getStatus read it.
	 */
	private int uploadState;
	private int sourceType;
	private boolean recommended;
	/**
	 * This field is not transient, so a serialized item keeps its last play state even though its
	 * views come back null.
	 */
	private int playState;

	/**
	 * These fields are transient, so they are never serialized and are null after deserialization
	 * or after unbindViews. Every method that uses loadingView or playAnimation checks it for null
	 * first.
	 */
	private transient ImageView photoView;
	private transient ImageView mediaIconView;
	private transient TextView lengthView;
	private transient ImageView loadingView;
	private transient AnimationDrawable playAnimation;
	private transient Animation loadingAnimation;

	public final int getNewsId() {
		return newsId;
	}

	public final int getDynamicId() {
		return newsId;
	}

	public final void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public final long getUserId() {
		return userId;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Writes the same field as setNickname.
	 */
	public final void setNickName(String nickname) {
		this.nickname = nickname;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public final int getGender() {
		return gender;
	}

	public final void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * setSenderGender, setSenderLevel and setSenderRichLevel write the same fields as setGender,
	 * setActorLevel and setRichLevel.
	 */
	public final void setSenderGender(int gender) {
		this.gender = gender;
	}

	public final int getActorLevel() {
		return actorLevel;
	}

	public final void setActorLevel(int actorLevel) {
		this.actorLevel = actorLevel;
	}

	public final void setSenderLevel(int actorLevel) {
		this.actorLevel = actorLevel;
	}

	public final int getRichLevel() {
		return richLevel;
	}

	public final void setRichLevel(int richLevel) {
		this.richLevel = richLevel;
	}

	public final void setSenderRichLevel(int richLevel) {
		this.richLevel = richLevel;
	}

	public final void setSenderBadge(int badge) {
		this.badge = badge;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	/**
	 * The text a room feed item shows and shares.
	 */
	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	/**
	 * Writes the same field as setText, so whichever of the two runs last wins.
	 */
	public final void setShareText(String text) {
		this.text = text;
	}

	public final long getPublishTime() {
		return publishTime;
	}

	/**
	 * getSendTime and getCreateTime both return publishTime, the same value as getPublishTime.
	 */
	public final long getSendTime() {
		return publishTime;
	}

	public final long getCreateTime() {
		return publishTime;
	}

	public final void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public final int getCommentCount() {
		return commentCount;
	}

	public final void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public final int getRewardCount() {
		return rewardCount;
	}

	public final void setRewardCount(int rewardCount) {
		this.rewardCount = rewardCount;
	}

	public final int getRewardUserCount() {
		return rewardUserCount;
	}

	/**
	 * Writes rewardUserCount, the value getRewardUserCount returns.
	 */
	public final void setEncourageCount(int rewardUserCount) {
		this.rewardUserCount = rewardUserCount;
	}

	public final ArrayList getRewardList() {
		return rewardList;
	}

	public final void setRewardList(ArrayList rewardList) {
		this.rewardList = rewardList;
	}

	public final int getDynamicType() {
		return dynamicType;
	}

	public final int getNewsType() {
		return dynamicType;
	}

	public final void setFeedType(int dynamicType) {
		this.dynamicType = dynamicType;
	}

	public final int getMediaType() {
		return mediaType;
	}

	public final void setViewType(int mediaType) {
		this.mediaType = mediaType;
	}

	public final String getMediaUrl() {
		return mediaUrl;
	}

	public final void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public final long getMediaLength() {
		return mediaDuration;
	}

	public final long getMediaDuration() {
		return mediaDuration;
	}

	public final void setMediaDuration(long mediaDuration) {
		this.mediaDuration = mediaDuration;
	}

	/**
	 * The picture: a URL, or the local file of a picture still being published.
	 */
	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getImageFilePath() {
		return imageUrl;
	}

	public final String getLocalImagePath() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getBigImageUrl() {
		return bigImageUrl;
	}

	public final void setLargeImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}

	public final String getThumbUrl() {
		return thumbUrl;
	}

	public final void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * The cover picture (of a video or media dynamic).
	 */
	public final String getPhotoUrl() {
		return photoUrl;
	}

	public final String getCoverUrl() {
		return photoUrl;
	}

	public final void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/**
	 * A local copy of the picture, when one was kept.
	 */
	public final String getCachedImagePath() {
		return cachedImagePath;
	}

	public final void setCachedImagePath(String cachedImagePath) {
		this.cachedImagePath = cachedImagePath;
	}

	public final int getUploadState() {
		return uploadState;
	}

	public final int getStatus() {
		return uploadState;
	}

	public final void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	public final void setSendState(int uploadState) {
		this.uploadState = uploadState;
	}

	public final int getSourceType() {
		return sourceType;
	}

	public final void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public final boolean isRecommended() {
		return recommended;
	}

	public final void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public final int getPlayState() {
		return playState;
	}

	/**
	 * setImageView and setPhotoView both bind the same photo view.
	 */
	public final void setImageView(ImageView photoView) {
		this.photoView = photoView;
	}

	public final void setPhotoView(ImageView photoView) {
		this.photoView = photoView;
	}

	public final void setMediaIconView(ImageView mediaIconView) {
		this.mediaIconView = mediaIconView;
	}

	public final void setLengthView(TextView lengthView) {
		this.lengthView = lengthView;
	}

	public final void setLoadingView(ImageView loadingView) {
		this.loadingView = loadingView;
	}

	public final void setPlayAnimation(AnimationDrawable playAnimation) {
		this.playAnimation = playAnimation;
	}

	/**
	 * Same as setPlayAnimation. This drawable is the one the play methods start, stop and rewind.
	 */
	public final void setVoiceAnimation(AnimationDrawable playAnimation) {
		this.playAnimation = playAnimation;
	}

	public final void setLoadingAnimation(Animation loadingAnimation) {
		this.loadingAnimation = loadingAnimation;
	}

	/**
	 * Playing: the voice animation runs and the loading spinner is gone.
	 */
	public final void showPlaying() {
		// The state is recorded first, so it holds even when no row is bound and both views are
		// null.
		playState = 1;
		hideLoading();
		if (playAnimation != null) {
			// With one-shot off the frames loop until a pause or a stop.
			playAnimation.setOneShot(false);
			playAnimation.start();
		}
	}

	public final void showStopState() {
		showPlaying();
	}

	/**
	 * Paused: the voice animation holds its frame.
	 */
	public final void showPaused() {
		playState = 2;
		hideLoading();
		if (playAnimation != null)
			playAnimation.stop();
	}

	public final void showPlayState() {
		showPaused();
	}

	/**
	 * Stopped: the voice animation is back at its first frame.
	 */
	public final void showStopped() {
		playState = 0;
		// playState is set here because stopPlaying leaves it unchanged. stopPlaying then hides
		// the spinner and rewinds the animation.
		stopPlaying();
	}

	public final void showDefaultState() {
		showStopped();
	}

	/**
	 * Stops the row's animations without changing playState.
	 */
	public final void stopPlaying() {
		hideLoading();
		if (playAnimation != null) {
			playAnimation.stop();
			// Going back to frame 0 after stopping is what makes a stop look different from a
			// pause.
			playAnimation.selectDrawable(0);
		}
	}

	public final void resetPlayState() {
		// Only the state changes, and bound views keep what they show. Call stopPlaying as well
		// when the row should also look stopped.
		playState = 0;
	}

	private void hideLoading() {
		if (loadingView != null) {
			// Both steps are needed, because hiding the view with GONE alone would leave its
			// animation attached.
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Drops the row views, which a recycled row now shows for another dynamic.
	 */
	public final void unbindViews() {
		photoView = null;
		mediaIconView = null;
		lengthView = null;
		loadingView = null;
		// The animations are dropped too, so later play calls on this item leave the reused row
		// alone.
		playAnimation = null;
		loadingAnimation = null;
	}

	public final void detachViews() {
		unbindViews();
	}
}
