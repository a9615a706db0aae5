package com.galmeto.meshow.model;

/**
 * Plain holder of a user's room figures: count, duration, level, score, start time, and mute and
 * VIP flags. Setters store values as given with no range or null checks.
 */
public final class RoomStats {

	private int count;
	private long duration;
	private int level;
	private long score;
	private String nickname;
	private String title;
	private String avatar;
	private long userId;
	private boolean muted;
	private boolean vip;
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

	public final void setMuted(boolean muted) {
		this.muted = muted;
	}

	public final boolean isMuted() {
		return muted;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final void setVip(boolean vip) {
		this.vip = vip;
	}

	public final boolean isVip() {
		return vip;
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

	public final int getCount() {
		return count;
	}
}
