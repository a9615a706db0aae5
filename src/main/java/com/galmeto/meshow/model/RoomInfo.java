/*
 * Holds one room as a mutable bean that readRoom in the reply parser fills from a room-list item.
 * Many fields have one or two extra getters under other names (getId, getName, getNickName,
 * getSex, getLevel, getPlayState, getSmallThumb, getLuckId, getTagId, getTagType), and each alias
 * returns the same field as its main getter. Setters store what they are given without checks.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

/**
 * A live room in a list (home columns, ranks, search, fans, family rooms). The room belongs to the
 * actor userId. liveState 0 is off air, 1 live, 2 live from a phone. The displayed id is the lucky
 * id: luckyIdType 1 a lucky id, 2 a respect id.
 */
public final class RoomInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * When the reply item has no roomId key, readRoom stores the userId here, so the room id falls
	 * back to the actor's user id.
	 */
	private long roomId;
	private long userId;
	private String roomName;
	private String nickname;
	private int gender;
	private int actorLevel;
	private int richLevel;
	private int roomMode;
	/**
	 * readRoom stores the reply's liveState as is, so numbers other than 0, 1 or 2 pass through
	 * unchanged.
	 */
	private int liveState;
	/**
	 * Filled from the reply's onlineCount key, not a key named memberCount.
	 */
	private int memberCount;
	/**
	 * The three image URLs are set only when readRoom finds their keys, so they stay null, not
	 * empty, when the reply lacks them; when present each is pathPrefix joined to the path, e.g. a
	 * prefix P and a path a.jpg give Pa.jpg.
	 */
	private String thumbUrl;
	private String largeThumb;
	private String avatarUrl;
	private int roomTag;
	private int newBeautyFlag;
	private int weekStarFlag;
	/**
	 * getLuckyId, getLuckId and getTagId all return this; luckyIdType says which kind of id it is.
	 */
	private int luckyId;
	private int luckyIdType;
	private int luckyIdStatus;
	private int respectNum;
	private long money;

	public final long getRoomId() {
		return roomId;
	}

	public final long getId() {
		return roomId;
	}

	public final void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public final long getUserId() {
		return userId;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final String getRoomName() {
		return roomName;
	}

	public final String getName() {
		return roomName;
	}

	public final void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public final String getNickname() {
		return nickname;
	}

	public final String getNickName() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final int getGender() {
		return gender;
	}

	public final int getSex() {
		return gender;
	}

	public final void setGender(int gender) {
		this.gender = gender;
	}

	public final int getActorLevel() {
		return actorLevel;
	}

	public final void setActorLevel(int actorLevel) {
		this.actorLevel = actorLevel;
	}

	public final int getRichLevel() {
		return richLevel;
	}

	/**
	 * Alias of getRichLevel, not of getActorLevel; UserCardInfo.getLevel returns the actor level
	 * instead, so getLevel means different levels in the two classes.
	 */
	public final int getLevel() {
		return richLevel;
	}

	public final void setRichLevel(int richLevel) {
		this.richLevel = richLevel;
	}

	public final int getRoomMode() {
		return roomMode;
	}

	public final void setRoomMode(int roomMode) {
		this.roomMode = roomMode;
	}

	public final int getLiveState() {
		return liveState;
	}

	public final int getPlayState() {
		return liveState;
	}

	public final void setLiveState(int liveState) {
		this.liveState = liveState;
	}

	public final int getMemberCount() {
		return memberCount;
	}

	public final void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public final String getThumbUrl() {
		return thumbUrl;
	}

	public final String getSmallThumb() {
		return thumbUrl;
	}

	public final void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public final String getLargeThumb() {
		return largeThumb;
	}

	public final void setLargeThumb(String largeThumb) {
		this.largeThumb = largeThumb;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public final int getRoomTag() {
		return roomTag;
	}

	public final void setRoomTag(int roomTag) {
		this.roomTag = roomTag;
	}

	public final int getNewBeautyFlag() {
		return newBeautyFlag;
	}

	public final void setNewBeautyFlag(int newBeautyFlag) {
		this.newBeautyFlag = newBeautyFlag;
	}

	public final int getWeekStarFlag() {
		return weekStarFlag;
	}

	public final void setWeekStarFlag(int weekStarFlag) {
		this.weekStarFlag = weekStarFlag;
	}

	public final int getLuckyId() {
		return luckyId;
	}

	public final int getLuckId() {
		return luckyId;
	}

	public final int getTagId() {
		return luckyId;
	}

	public final void setLuckyId(int luckyId) {
		this.luckyId = luckyId;
	}

	public final int getLuckyIdType() {
		return luckyIdType;
	}

	public final int getTagType() {
		return luckyIdType;
	}

	public final void setLuckyIdType(int luckyIdType) {
		this.luckyIdType = luckyIdType;
	}

	public final int getLuckyIdStatus() {
		return luckyIdStatus;
	}

	public final void setLuckyIdStatus(int luckyIdStatus) {
		this.luckyIdStatus = luckyIdStatus;
	}

	public final int getRespectNum() {
		return respectNum;
	}

	public final void setRespectNum(int respectNum) {
		this.respectNum = respectNum;
	}

	public final long getMoney() {
		return money;
	}

	public final void setMoney(long money) {
		this.money = money;
	}
}
