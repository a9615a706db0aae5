/*
 * Mutable bean for one ranked user, filled through setters and read by getters, where some getters
 * are second names for the same field.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

/**
 * A user in a top list, e.g. the top rewarders of a dynamic.
 */
public final class RankUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Zero until setUserId runs, since the class has no constructor that takes values.
	 */
	private long userId;
	private String nickname;
	/**
	 * Set through setPortraitPath and read back through getAvatarUrl; readDynamic stores the full
	 * URL here, pathPrefix joined to portrait_path_48.
	 */
	private String portraitPath;
	private int rewardCount;
	private int actorLevel;
	private int richLevel;
	private int gender;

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

	public final String getAvatarUrl() {
		return portraitPath;
	}

	public final void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public final int getRewardCount() {
		return rewardCount;
	}

	/**
	 * Second name for getRewardCount; both return the same field.
	 */
	public final int getAmount() {
		return rewardCount;
	}

	public final void setRewardCount(int rewardCount) {
		this.rewardCount = rewardCount;
	}

	public final void setActorLevel(int actorLevel) {
		this.actorLevel = actorLevel;
	}

	public final int getRichLevel() {
		return richLevel;
	}

	public final void setRichLevel(int richLevel) {
		this.richLevel = richLevel;
	}

	public final int getGender() {
		return gender;
	}

	public final void setGender(int gender) {
		this.gender = gender;
	}
}
