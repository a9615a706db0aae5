package com.galmeto.meshow.model;

/**
 * A profile edit that went through: the new sex (infoType) and nickname (infoValue), and the
 * users the edit followed. Screens read it as the changed card.
 */
public final class UserInfoUpdate extends UserCardInfo {

	private static final long serialVersionUID = 1L;

	private String followedIds;

	public final void setInfoType(int sex) {
		setSex(sex);
	}

	public final void setInfoValue(String nickname) {
		setNickname(nickname);
	}

	public final void setRoomId(String followedIds) {
		this.followedIds = followedIds;
	}
}
