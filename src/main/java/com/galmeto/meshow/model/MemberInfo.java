/*
 * Holds a family member's user fields and is the serializable base of FamilyDetail. FamilyDetail
 * fills these private fields through the final setters below, and since they are final no subclass
 * can change how they store.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

/**
 * A family member: a user with a type (0 an ordinary member) and levels.
 */
public class MemberInfo implements Serializable {

	/**
	 * Kept fixed so that serialized members and family details read back.
	 */
	private static final long serialVersionUID = 1L;

	private long userId;
	private String nickname;
	private String avatarUrl;
	private int userType;
	private int userLevel;
	private int actorLevel;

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
		return avatarUrl;
	}

	/**
	 * Returns the same value as getAvatarUrl.
	 */
	public final String getPortraitUrl() {
		return avatarUrl;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public final int getUserType() {
		return userType;
	}

	public final void setUserType(int userType) {
		this.userType = userType;
	}

	public final int getUserLevel() {
		return userLevel;
	}

	public final void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public final int getActorLevel() {
		return actorLevel;
	}

	public final void setActorLevel(int actorLevel) {
		this.actorLevel = actorLevel;
	}
}
