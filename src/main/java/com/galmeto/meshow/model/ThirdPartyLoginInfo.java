package com.galmeto.meshow.model;

/**
 * A user signing in through another platform (QQ, Weibo, WeChat) and registering here: the
 * platform's ids and the profile it gave. openPlatform and platformType name the platform.
 */
public final class ThirdPartyLoginInfo implements java.io.Serializable {

	private String uuid;
	private String openId;
	private String sessionId;
	private int openPlatform;
	private String nickname;
	private int gender;
	private String photo;

	public final String getUuid() {
		return uuid;
	}

	public final void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public final String getOpenId() {
		return openId;
	}

	public final void setOpenId(String openId) {
		this.openId = openId;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final int getOpenPlatform() {
		return openPlatform;
	}

	public final int getPlatformType() {
		return openPlatform;
	}

	public final void setOpenPlatform(int openPlatform) {
		this.openPlatform = openPlatform;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final int getGender() {
		return gender;
	}

	public final void setGender(int gender) {
		this.gender = gender;
	}

	public final String getPhoto() {
		return photo;
	}

	public final void setPhoto(String photo) {
		this.photo = photo;
	}
}
