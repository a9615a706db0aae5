package com.galmeto.meshow.room.openplatform.share;

/**
 * What a Weibo sign-in started from the share screen is for: whether to share after binding, and
 * the room being shared.
 */
public final class SinaShareParams {
	final boolean shareAfterBind;
	final String userName;
	final String roomId;

	public SinaShareParams(boolean shareAfterBind, String userName, String roomId) {
		this.shareAfterBind = shareAfterBind;
		this.userName = userName;
		this.roomId = roomId;
	}
}
