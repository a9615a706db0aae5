package com.galmeto.meshow.net.socket;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.UserSession;

/**
 * Builds every message the client sends over the room socket: one JSON object per frame whose
 * MsgTag names the message (see tools/room_protocol.md). The room entered last is kept here, so
 * builders need no room argument.
 */
public final class ChatMessageFactory {

	public static final int ENTER = 10010201;
	public static final int CHAT = 10010202;
	public static final int SEND_GIFT = 10010203;
	public static final int MEMBER_COUNT = 10010204;
	public static final int USER_ENTER = 10010205;
	public static final int BALANCE = 10010206;
	public static final int FORCE_EXIT = 10010207;
	public static final int KICK = 10010208;
	public static final int SILENCE = 10010209;
	public static final int SYSTEM_NOTICE = 10010212;
	public static final int SEND_RED_PACKET = 10010213;
	public static final int ROB_RED_PACKET = 10010214;
	public static final int LUCKY_STAR_LIST = 10010215;
	public static final int ROB_LUCKY_STAR = 10010216;
	public static final int START_LIVE = 10010219;
	public static final int CLOSE_LIVE = 10010220;
	public static final int NEWS_UPDATE = 10010221;
	public static final int GIFT_LIST = 10010222;
	public static final int GRAB_PARK = 10010223;
	public static final int PARK_CAR = 10010224;
	public static final int GRAB_SEAT = 10010225;
	public static final int NOTICE = 10010226;
	public static final int LEAVE_QUEUE = 10010255;
	public static final int DANMAKU = 10010300;

	private static long roomId;
	private static int sequence;

	private ChatMessageFactory() {
	}

	public static void setRoomId(long id) {
		roomId = id;
	}

	public static long getRoomId() {
		return roomId;
	}

	/** A new id for a request whose reply must be matched, e.g. "1702710000000-3". */
	public static synchronized String generateRequestId() {
		sequence++;
		return System.currentTimeMillis() + "-" + sequence;
	}

	/** A new id naming one message session of this user, e.g. "10086-1702710000000-4". */
	public static String createMessageId() {
		return UserSession.getInstance().getUserId() + "-" + generateRequestId();
	}

	private static JSONObject create(int tag) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", tag);
			json.put("roomId", roomId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private static String build(int tag, Object... keyValues) {
		JSONObject json = create(tag);
		try {
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				json.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** Enter: a visitor sends no token. */
	public static String buildEnterMessage(long id) {
		roomId = id;
		UserSession session = UserSession.getInstance();
		String token = session.isVisitor() ? "" : session.getToken();
		return build(ENTER, "roomId", id, "userId", session.getUserId(), "token", token == null ? "" : token,
				"platform", 2, "softVersion", 10027);
	}

	/** chatType 0/1 public, 2 private; toUserId -1 is everyone. */
	public static String createTextMessage(int chatType, long toUserId, String content) {
		return build(CHAT, "chatType", chatType, "toUserId", toUserId, "content", content);
	}

	public static String buildDanmakuMessage(String content) {
		return build(DANMAKU, "content", content);
	}

	public static String buildSendGiftMessage(int giftId, long toUserId, int count, boolean special) {
		return build(SEND_GIFT, "giftId", giftId, "toUserId", toUserId, "count", count, "special",
				special);
	}

	public static String createRefreshMoneyRequest() {
		return build(BALANCE);
	}

	public static String createKickMessage(long userId) {
		return build(KICK, "userId", userId);
	}

	/** The member menu's kick for one minute (asked first). */
	public static String createSilenceMessage(long userId) {
		return build(KICK, "userId", userId, "minutes", 1);
	}

	/** The member menu's mute (sent at once). */
	public static String createSendMessage(long userId) {
		return build(SILENCE, "userId", userId);
	}

	public static String buildLuckyStarRequest() {
		return build(LUCKY_STAR_LIST);
	}

	public static String buildRobLuckyStarMessage(long giftId) {
		return build(ROB_LUCKY_STAR, "giftId", giftId);
	}

	/** Starts a live of the given type (2: phone live); the reply is play info with the push URL. */
	public static String createMessage(int liveType) {
		return build(START_LIVE, "liveType", liveType);
	}

	/** Ends the live of the given type (2: phone live, 3: news mode). */
	public static String buildCloseMessage(int liveType) {
		return build(CLOSE_LIVE, "liveType", liveType);
	}

	/** The anchor posted news of the given type; the server pushes the newest item (10010211). */
	public static String buildUpdateMessage(int type) {
		return build(NEWS_UPDATE, "type", type);
	}

	public static String buildGiftListRequest() {
		return buildGiftListRequest(generateRequestId());
	}

	public static String buildGiftListRequest(String requestId) {
		return build(GIFT_LIST, "requestId", requestId);
	}

	/** Bids price for parking slot pos (1-based) with the car carId. */
	public static String buildCarMessage(int pos, int price, String carId) {
		return build(GRAB_PARK, "pos", pos, "price", price, "carId", carId);
	}

	/** Parks the car carId in the free slot pos (1-based). */
	public static String buildParkCarMessage(int pos, int price, String carId) {
		return build(PARK_CAR, "pos", pos, "price", price, "carId", carId);
	}

	public static String buildGrabSeatMessage(int seat, int price) {
		return build(GRAB_SEAT, "seat", seat, "price", price);
	}

	/** Sends count packets sharing amount gifts of giftId; packetType is the delay choice. */
	public static String buildSendRedPacket(int giftId, double amount, int count, int packetType) {
		return build(SEND_RED_PACKET, "giftId", giftId, "amount", amount, "count", count,
				"packetType", packetType);
	}

	public static String buildRobRedPacket(String packetId) {
		return build(ROB_RED_PACKET, "packetId", packetId);
	}

	public static String buildRobMessage(String packetId) {
		return buildRobRedPacket(packetId);
	}

	/** The owner sets the room notice (empty clears it). */
	public static String buildNoticeMessage(String notice) {
		return build(NOTICE, "notice", notice);
	}

	public static String buildLeaveQueueMessage(String sessionId) {
		return build(LEAVE_QUEUE, "sessionId", sessionId);
	}
}
