package com.galmeto.meshow.model;

/**
 * One gift of a gift rank (the week stars): the gift, its level and count and the user leading it.
 * In a room's star list weekRank is the gift's place this week and secondCount the count of the
 * runner-up.
 */
public final class GiftRankItem {

	private long userId;
	private String userName;
	private int richLevel;
	private int actorLevel;
	private String giftName;
	private String giftIconUrl;
	private int giftLevel;
	private int weekRank;
	private int giftCount;
	private int secondCount;

	public final long getUserId() {
		return userId;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final int getRichLevel() {
		return richLevel;
	}

	public final void setRichLevel(int richLevel) {
		this.richLevel = richLevel;
	}

	public final int getActorLevel() {
		return actorLevel;
	}

	public final void setActorLevel(int actorLevel) {
		this.actorLevel = actorLevel;
	}

	public final String getGiftName() {
		return giftName;
	}

	public final void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public final String getGiftIconUrl() {
		return giftIconUrl;
	}

	public final String getIconUrl() {
		return giftIconUrl;
	}

	public final void setGiftIconUrl(String giftIconUrl) {
		this.giftIconUrl = giftIconUrl;
	}

	public final int getGiftLevel() {
		return giftLevel;
	}

	public final void setGiftLevel(int giftLevel) {
		this.giftLevel = giftLevel;
	}

	public final int getWeekRank() {
		return weekRank;
	}

	public final int getWeekStar() {
		return weekRank;
	}

	public final void setWeekRank(int weekRank) {
		this.weekRank = weekRank;
	}

	public final int getGiftCount() {
		return giftCount;
	}

	public final int getCount() {
		return giftCount;
	}

	public final void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public final int getSecondCount() {
		return secondCount;
	}

	public final void setSecondCount(int secondCount) {
		this.secondCount = secondCount;
	}
}
