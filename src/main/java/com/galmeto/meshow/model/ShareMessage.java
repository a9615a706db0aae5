/*
 * Describes one share action and turns it into the text and link handed to a sharing channel.
 * buildShareText picks a template from the session's AppConfig by channel (2, 5, 1 or 3), then by
 * kind (3, 4, 6, 7, 8 or 9), and fills in the room id, user name, match name, reason or content;
 * any other channel or kind yields null. buildShareUrl supplies the room link for kinds 4 and 6.
 * The static prefix and shareUrl are shared by all messages. Setters fill them, channel 2
 * overwrites shareUrl, and kind 8 reads them, so the order of calls changes later output.
 */
package com.galmeto.meshow.model;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ShareMessage implements Serializable {

	/**
	 * These flags are set once by confirm and markShared; nothing here resets them to false.
	 */
	private boolean confirmed;
	private boolean shared;
	private boolean anchor;

	private int channel;
	private int kind;
	private long roomId;
	private String sender;
	private int number;
	private String reason;
	private String userName;
	private String link;
	private String matchName;

	private String content;
	private String footer;

	/**
	 * shareUrl and prefix are static: every message shares them, and they are not written when an
	 * instance is serialized.
	 */
	private static String shareUrl;

	private static String prefix;

	public final int getKind() {
		return kind;
	}

	public final void setKind(int kind) {
		this.kind = kind;
	}

	public final void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setAnchor(boolean anchor) {
		this.anchor = anchor;
	}

	public final boolean isShared() {
		return shared;
	}

	public final int getChannel() {
		return channel;
	}

	public final void setChannel(int channel) {
		this.channel = channel;
	}

	public final void setMatchName(String matchName) {
		this.matchName = matchName;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setNumber(int number) {
		this.number = number;
	}

	public final String getReason() {
		return reason;
	}

	public final void setReason(String reason) {
		this.reason = reason;
	}

	public final long getRoomId() {
		return roomId;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getMatchName() {
		return matchName;
	}

	public final void setSender(String sender) {
		this.sender = sender;
	}

	public final int getNumber() {
		return number;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getLink() {
		return link;
	}

	public final String getContent() {
		return content;
	}

	public final String getSender() {
		return sender;
	}

	public final void setFooter(String footer) {
		this.footer = footer;
	}

	public final boolean isConfirmed() {
		return confirmed;
	}

	public final void confirm() {
		this.confirmed = true;
	}

	public final String getFooter() {
		return footer;
	}

	public final void markShared() {
		this.shared = true;
	}

	public static void setPrefix(String p) {
		prefix = p;
	}

	public static void setShareUrl(String surl) {
		shareUrl = surl;
	}

	/**
	 * Returns the share text for message, or null when its channel or kind has no branch.
	 * Templates come from UserSession's AppConfig, so the session must hold a config before this
	 * runs; ctx is used only to fetch the reason label string.
	 */
	public static String buildShareText(Context ctx, ShareMessage message) {
		String text = null;

		AppConfig appConf = UserSession.getInstance().getAppConfig();

		// For kinds 3, 4 and 6, channel 2 writes its link into the static shareUrl and replaces
		// any value set through setShareUrl.
		if (message.channel == 2) {

			switch (message.kind) {

				case 3 : {
					shareUrl = appConf.getShareAppDownload();
					// The first placeholder gets an empty string and the second gets the download
					// link.
					text = String.format(appConf.getShareAppWeibo(), "", shareUrl);

					if (!TextUtils.isEmpty(message.reason)) {
						text = text + ctx.getString(R.string.kk_room_share_reason)
								+ message.reason;
					}
				} break;

				case 4 : {
					shareUrl = buildShareUrl(message);

					// When isCurrentUser holds for the room id, the own-room template takes room
					// id and link; otherwise the other-room template takes user name, room id and
					// link.
					if (MeshowUtil.isCurrentUser(message.roomId)) {
						// 主播或者VIP在自己房间
						text = String.format(appConf.getShareRoomActorWeibo(),
								message.roomId, shareUrl);
					} else {
						// 分享其他直播间
						text = String.format(appConf.getShareRoomOtherWeibo(),
								message.userName, message.roomId, shareUrl);
					}

					if (!TextUtils.isEmpty(message.reason)) {
						text = text + ctx.getString(R.string.kk_room_share_reason)
								+ message.reason;
					}
				} break;

				case 6 : {
					shareUrl = buildShareUrl(message);

					if (MeshowUtil.isCurrentUser(message.roomId)) {
						// 主播或者VIP在自己房间
						text = String.format(appConf.getRoomMatchShareMyselfWeibo(),
								message.matchName, shareUrl);
					} else {
						// 分享其他直播间
						text = String.format(appConf.getRoomMatchShareOtherWeibo(),
								message.matchName, message.userName, shareUrl);
					}
					// Always true inside channel 2, so the getRoomMatchShareSinaWeibo suffix is
					// appended to every kind 6 text here.
					if (message.channel == 2) {
						text += UserSession.getInstance().getAppConfig()
								.getRoomMatchShareSinaWeibo();
					}
				} break;

				case 7 : {
					text = String.format(appConf.getLuckystarShare(),
							message.roomId);
				} break;

				// Kind 8 joins the static prefix, the optional reason and the stored shareUrl. It
				// falls back to the download link when shareUrl is empty.
				case 8 : {
					String p = prefix;
					if (!TextUtils.isEmpty(message.reason)) {
						p = prefix + message.reason;
					}

					if (TextUtils.isEmpty(shareUrl)) {
						text = p + UserSession.getInstance().getAppConfig()
								.getShareAppDownload();
					} else {
						text = p + shareUrl;
					}
				} break;

				case 9 : {
					// The state URL is followed directly by number and placed after content with
					// no separator; for example, number 42 makes the text end in the state URL
					// plus 42.
					text = message.content + appConf.getShareStateUrl()
							+ message.number;
				} break;
			}
		}
		else if (message.channel == 5) {

			// Channel 5 builds its links into local variables and leaves the static shareUrl
			// untouched; kinds 3 and 4 append no reason here.
			switch (message.kind) {

				case 3 : {
					String sw = appConf.getShareAppDownload();
					text = String.format(appConf.getShareAppWeibo(), "", sw);
				} break;

				case 4 : {

					String sw = buildShareUrl(message);

					if (MeshowUtil.isCurrentUser(message.roomId)) {
						// 主播或者VIP在自己房间
						text = String.format(appConf.getShareRoomActorWeibo(),
								message.roomId, sw);
					} else {
						// 分享其他直播间
						text = String.format(appConf.getShareRoomOtherWeibo(),
								message.userName, message.roomId, sw);
					}
				} break;

				case 6 : {

					String surl = buildShareUrl(message);

					if (MeshowUtil.isCurrentUser(message.roomId)) {
						// 主播或者VIP在自己房间
						text = String.format(appConf.getRoomMatchShareMyselfWeibo(),
								message.matchName, surl);
					} else {
						// 分享其他直播间
						text = String.format(appConf.getRoomMatchShareOtherWeibo(),
								message.matchName, message.userName, surl);
					}
					if (message.channel == 2) {
						text += UserSession.getInstance().getAppConfig()
								.getRoomMatchShareSinaWeibo();
					}

				} break;

				case 7 : {
					String sw = appConf.getShareAppDownload();

					if (message.channel == 5) {
						text = String.format(appConf.getLuckystarShareWeibo(),
								message.roomId, sw);
					} else {
						text = String.format(appConf.getLuckystarShare(),
								message.roomId);
					}
				} break;

				case 8 : {
					// With no stored link, the text is the bare prefix.
					if (TextUtils.isEmpty(shareUrl)) {
						text = prefix;
					} else {
						text = prefix + shareUrl;
					}
				} break;

				case 9 : {
					// 分享内容总长度不超过140
					String prefix = message.content;
					// 直播状态的url格式固定
					String url = appConf.getShareStateUrl() + message.number;
					// 计算要应该截取的前缀的最大长度
					int length = 140 - url.length();

					// A non-empty reason shrinks the content budget by 5 plus its own length,
					// because it is appended after the link.
					if (!TextUtils.isEmpty(message.reason)) {
						length -= 5;
						length -= message.reason.length();
					}

					// Example: a 40-character url and no reason give a budget of 100, and
					// 120-character content is cut to 97 characters plus three dots plus the url,
					// 140 in all. Content must be non-null for this case.
					if (prefix.length() > length) {
						// Math.max keeps the cut index at 0 or above when url and reason alone
						// exceed 137 characters; the text is then just the dots and the url.
						text = prefix.substring(0, Math.max(0, length - 3));
						text += "...";
						text += url;
					} else {
						text = prefix + url;
					}

					if (!TextUtils.isEmpty(message.reason)) {
						text += ctx.getString(R.string.kk_room_share_reason)
								+ message.reason;
					}
				} break;
			}
		}
		else if (message.channel == 1) {

			// Channel 1 fills every link slot with an empty string and never calls buildShareUrl,
			// so its texts carry no link.
			switch (message.kind) {

				case 3 : {
					text = String.format(appConf.getShareAppWeibo(), "", "");
				} break;

				case 4 : {

					if (MeshowUtil.isCurrentUser(message.roomId)) {
						// 主播或者VIP在自己房间
						text = String.format(appConf.getShareRoomActorWeibo(),
								message.roomId, "");
					} else {
						// 分享其他直播间
						text = String.format(appConf.getShareRoomOtherWeibo(),
								message.userName, message.roomId, "");
					}
				} break;

				case 6 : {

					if (MeshowUtil.isCurrentUser(message.roomId)) {
						// 主播或者VIP在自己房间
						text = String.format(appConf.getRoomMatchShareMyselfWeibo(),
								message.matchName, "");
					} else {
						// 分享其他直播间
						text = String.format(appConf.getRoomMatchShareOtherWeibo(),
								message.matchName, message.userName, "");
					}
					if (message.channel == 2) {
						text += UserSession.getInstance().getAppConfig()
								.getRoomMatchShareSinaWeibo();
					}

				} break;

				case 7 : {
					if (message.channel == 5) {
						text = String.format(appConf.getLuckystarShareWeibo(),
								message.roomId, "");
					} else {
						text = String.format(appConf.getLuckystarShare(),
								message.roomId);
					}
				} break;

				case 8 : {
					text = prefix;
				} break;

				case 9 : {
					text = message.content;
				} break;
			}
		}
		else if (message.channel == 3) {

			// Channel 3 uses the friend templates and branches on the anchor flag as well as on
			// isCurrentUser.
			switch (message.kind) {

				case 3 : {
					if (message.anchor) {
						text = String.format(UserSession.getInstance().getAppConfig()
								.getShareAppWeixinFriends(), "");
					} else {
						text = String.format(UserSession.getInstance().getAppConfig()
								.getShareAppWeixinFriend(), "");
					}
				} break;

				case 4 : {

					// With an empty user name, the room checks are skipped and a generic hint plus
					// the download link is used instead.
					if (!TextUtils.isEmpty(message.userName)) {
						// 主播或者VIP在自己房间
						if (MeshowUtil.isCurrentUser(message.roomId)) {
							if (message.anchor) {
								//分享直播间给好友自己的
								text = String.format(UserSession.getInstance().getAppConfig()
										.getShareRoomActorFriends(), message.roomId);
							} else {
								//分享个人直播间给好友自己的
								text = String.format(UserSession.getInstance().getAppConfig()
										.getRoomWeixinFriend(), message.roomId);
							}
						} else {
							// 分享其他直播间
							if (message.anchor) {
								//分享直播间给好友别人的
								text = String.format(UserSession.getInstance().getAppConfig()
										.getShareRoomOtherFriends(), message.roomId);
							} else {
								//分享个人直播间给好友别人的
								text = String.format(UserSession.getInstance().getAppConfig()
										.getRoomOtherWeixinFriend(), message.roomId);
							}
						}
					} else {
						text = UserSession.getInstance().getAppConfig().getRoomShareHintCom()
								+ UserSession.getInstance().getAppConfig().getShareAppDownload();
					}
				} break;

				case 6 : {

					// 主播或者VIP在自己房间
					if (MeshowUtil.isCurrentUser(message.roomId)) {

						text = String.format(UserSession.getInstance().getAppConfig()
								.getRoomMatchShareMyselfWeixin(),
								message.matchName, message.roomId);
					} else {
						// 分享其他直播间
						text = String.format(UserSession.getInstance().getAppConfig()
								.getRoomMatchShareOtherWeixin(),
								message.matchName, message.userName,
								message.roomId);
					}
				} break;

				case 7 : {

					String sw = appConf.getShareAppDownload();

					// anchor picks the friend template with the room id only; otherwise
					// getLuckystarShareWeibo also receives the download link.
					if (message.anchor) {
						text = String.format(appConf.getLuckystarShareFriend(),
								message.roomId);
					} else {
						text = String.format(appConf.getLuckystarShareWeibo(),
								message.roomId, sw);
					}
				} break;

				case 8 : {

					// Uses the same fallback as channel 2, but falls back to
					// getShareAppWeixinDownload.
					if (TextUtils.isEmpty(shareUrl)) {
						text = prefix
								+ UserSession.getInstance().getAppConfig()
										.getShareAppWeixinDownload();
					} else {
						text = prefix + shareUrl;
					}
				} break;

				case 9 : {
					text = message.content;
				} break;
			}
		}
		return text;
	}

	/**
	 * Builds the room link from the configured path plus roomid, the session user id and the
	 * current time in milliseconds. type marks own room or other room: 1 or 2 for kind 4, 3 or 4
	 * for kind 6. Example: kind 4, room 100, not the current user gives
	 * ?roomid=100&userid=…&time=…&type=2.
	 */
	public static String buildShareUrl(ShareMessage message) {
		String url = "http://www.live.example"
				+ UserSession.getInstance().getAppConfig().getShareActorToWeixinUrl();
		StringBuilder sb = new StringBuilder(url);
		sb.append("?roomid=").append(message.roomId);
		sb.append("&userid=").append(UserSession.getInstance().getUserId());
		sb.append("&time=").append(System.currentTimeMillis());

		if (message.kind == 6) {
			if (MeshowUtil.isCurrentUser(message.roomId)) {
				// 主播或者VIP在自己房间
				sb.append("&type=3");
			} else {
				sb.append("&type=4");
			}

			if (message.matchName != null) {
				try {
					// Every Java platform must support UTF-8, so the catch is not expected to run;
					// a space in the match name becomes +.
					sb.append("&match=").append(
							URLEncoder.encode(message.matchName, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		} else if (message.kind == 4) {
			if (MeshowUtil.isCurrentUser(message.roomId)) {
				// 主播或者VIP在自己房间
				sb.append("&type=1");
			} else {
				sb.append("&type=2");
			}
		}

		// For channels 3 and 1, kinds 3, 9 and 8 discard the built link and return a fixed address
		// instead: the download link, the state URL plus number, or the stored shareUrl with the
		// download link as fallback.
		if (message.channel == 3
				|| message.channel == 1) {
			if (message.kind == 3) {
				return UserSession.getInstance().getAppConfig().getShareAppWeixinDownload();
			} else if (message.kind == 9) {
				return UserSession.getInstance().getAppConfig().getShareStateUrl()
						+ message.number;
			} else if (message.kind == 8) {
				return TextUtils.isEmpty(shareUrl)
						? UserSession.getInstance().getAppConfig().getShareAppWeixinDownload()
						: shareUrl;
			}
		}
		return sb.toString();
	}
}
