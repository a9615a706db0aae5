/*
 * Plain mutable holder for a WeChat sign-in's open id, access token, union id and profile, with
 * one setter and one getter per field and no checks.
 */
package com.galmeto.meshow.model;

/**
 * A WeChat user: the open id and access token of a sign-in, and the profile WeChat gives for
 * them.
 */
public final class UserDetail implements java.io.Serializable {

	private String openId;
	/**
	 * Stored as given and written out with the rest of the object when it is serialized.
	 */
	private String accessToken;
	private String unionId;
	private String nickname;
	/**
	 * An int as given; unlike UserCardInfo it starts at 0, not -1.
	 */
	private int sex;
	private String headImageUrl;

	public final String getOpenId() {
		return openId;
	}

	public final void setOpenId(String openId) {
		this.openId = openId;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public final String getUnionId() {
		return unionId;
	}

	public final void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final int getSex() {
		return sex;
	}

	public final void setSex(int sex) {
		this.sex = sex;
	}

	public final String getHeadImageUrl() {
		return headImageUrl;
	}

	public final void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}
}
