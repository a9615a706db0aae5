package com.galmeto.meshow.model;

/**
 * Plain holder of a user's room figures: room mode, duration, level, score, start time, and
 * subscribed and first-of-day flags. Setters store values as given with no range or null checks.
 */
public final class ActivityPreview {

	private int roomMode;
	private long duration;
	private int level;
	private long score;
	private String nickname;
	private String title;
	private String avatar;
	private long userId;
	private boolean subscribed;
	private boolean firstOfDay;
	private long startTime;

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}

	public final boolean isSubscribed() {
		return subscribed;
	}

	public final void setRoomMode(int roomMode) {
		this.roomMode = roomMode;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final void setFirstOfDay(boolean firstOfDay) {
		this.firstOfDay = firstOfDay;
	}

	public final boolean isFirstOfDay() {
		return firstOfDay;
	}

	public final long getUserId() {
		return userId;
	}

	public final void setScore(long score) {
		this.score = score;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final long getDuration() {
		return duration;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final String getNickname() {
		return nickname;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * The preview's state (1 is live now); the same value as getLevel.
	 */
	public final int getState() {
		return level;
	}

	public final int getLevel() {
		return level;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final int getRoomMode() {
		return roomMode;
	}
}
