/*
 * Holds a user's card as a mutable bean, shared by views of the user and of their room. Many
 * getters and setters come in pairs under two names that read or write one field. The copy
 * constructor gives a card with its own photo list, so list changes on one card do not reach the
 * other.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's card (profile), also the owner of a room: name, sex, city, avatar and photos, levels,
 * the room, and the user's medal (userMedal, JSON text). sex and cityId are -1 when unknown;
 * an edit sends only what it changed.
 */
public class UserCardInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long userId;
	private String nickname;
	/**
	 * These are the only fields whose default differs from zero; getSex and getGender both return
	 * sex, and setSex and setGender both write it.
	 */
	private int sex = -1;
	private int cityId = -1;
	private String photo;
	private String avatarUrl;
	private String largeAvatarUrl;
	/**
	 * A raw List; getPhotos documents its items as PhotoInfo, but nothing here checks the element
	 * type.
	 */
	private List photos;
	private int actorLevel;
	private int richLevel;
	private int badge;
	private long roomId;
	private String roomName;
	private int roomType;
	/**
	 * Kept by the copy constructor like every other field, so a copied card carries the same
	 * token.
	 */
	private String token;
	private int loginType;
	private String text;
	private String userMedal;
	private int dynamicCount;

	public UserCardInfo() {
	}

	/**
	 * Copies every field of other, which must not be null. The photo list goes into a new
	 * ArrayList, so adding to or removing from one card's list leaves the other's alone, but the
	 * PhotoInfo items themselves are shared; a null list stays null.
	 */
	public UserCardInfo(UserCardInfo other) {
		userId = other.userId;
		nickname = other.nickname;
		sex = other.sex;
		cityId = other.cityId;
		photo = other.photo;
		avatarUrl = other.avatarUrl;
		largeAvatarUrl = other.largeAvatarUrl;
		photos = other.photos != null ? new ArrayList(other.photos) : null;
		actorLevel = other.actorLevel;
		richLevel = other.richLevel;
		badge = other.badge;
		roomId = other.roomId;
		roomName = other.roomName;
		roomType = other.roomType;
		token = other.token;
		loginType = other.loginType;
		text = other.text;
		userMedal = other.userMedal;
		dynamicCount = other.dynamicCount;
	}

	public final long getUserId() {
		return userId;
	}

	/**
	 * The owner of the room the card describes is the user.
	 */
	public final long getOwnerId() {
		return userId;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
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

	/**
	 * setNickName and setNickname write the same field; the last call wins.
	 */
	public final void setNickName(String nickname) {
		this.nickname = nickname;
	}

	public final int getSex() {
		return sex;
	}

	public final int getGender() {
		return sex;
	}

	public final void setSex(int sex) {
		this.sex = sex;
	}

	public final void setGender(int sex) {
		this.sex = sex;
	}

	public final int getCityId() {
		return cityId;
	}

	public final void setCityId(int cityId) {
		this.cityId = cityId;
	}

	/**
	 * The new avatar (an uploaded picture's URL) an edit sends.
	 */
	public final String getPhoto() {
		return photo;
	}

	public final void setPhoto(String photo) {
		this.photo = photo;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public final String getLargeAvatarUrl() {
		return largeAvatarUrl;
	}

	public final void setLargeAvatarUrl(String largeAvatarUrl) {
		this.largeAvatarUrl = largeAvatarUrl;
	}

	/**
	 * PhotoInfo items, or null when the reply had no photo list.
	 */
	public final List getPhotos() {
		return photos;
	}

	public final List getPhotoList() {
		return photos;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getPhotos.
	 */
	public final void setPhotos(List photos) {
		this.photos = photos;
	}

	public final int getActorLevel() {
		return actorLevel;
	}

	/**
	 * Returns the actor level, unlike RoomInfo.getLevel, which returns the rich level.
	 */
	public final int getLevel() {
		return actorLevel;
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

	public final int getBadge() {
		return badge;
	}

	public final void setBadge(int badge) {
		this.badge = badge;
	}

	public final long getRoomId() {
		return roomId;
	}

	public final void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public final String getRoomName() {
		return roomName;
	}

	/**
	 * Returns the room name, not the nickname.
	 */
	public final String getName() {
		return roomName;
	}

	public final void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public final int getRoomType() {
		return roomType;
	}

	public final void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final int getLoginType() {
		return loginType;
	}

	public final void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	/**
	 * Stored as the JSON text given; nothing here parses it.
	 */
	public final void setUserMedal(String userMedal) {
		this.userMedal = userMedal;
	}

	/** The number of the user's posts (dynamics). */
	public final int getDynamicCount() {
		return dynamicCount;
	}

	public final void setDynamicCount(int dynamicCount) {
		this.dynamicCount = dynamicCount;
	}

	/**
	 * The user's medal (JSON text), which FamilyMedal.fromInfo reads.
	 */
	public final String getUserMedal() {
		return userMedal;
	}
}
