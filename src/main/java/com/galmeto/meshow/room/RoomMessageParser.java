/*
 * Turns JSON objects from room socket messages into the app's model objects, Bundles and maps, one
 * static method per message shape, with no state of its own. Most readers default missing keys
 * through optInt, optLong and optString; readForceExit instead leaves absent text keys out. List
 * readers take a null array as empty. readGiftList differs from the rest: it rebuilds
 * GiftManager's shared catalogue before returning the sendable gifts.
 */
package com.galmeto.meshow.room;

import android.os.Bundle;

import com.galmeto.meshow.model.GiftItem;
import com.galmeto.meshow.model.LuckyStarInfo;
import com.galmeto.meshow.model.RedPacketInfo;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.gift.NumberedGift;
import com.galmeto.meshow.room.gift.SpecialGift;
import com.galmeto.meshow.room.gift.StockGift;
import com.galmeto.meshow.shop.Car;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the objects of room socket messages (field names in tools/room_protocol.md). Missing keys
 * read as 0 or "".
 */
final class RoomMessageParser {

	private RoomMessageParser() {
	}

	/** A user object {userId, nickname, avatarUrl, gender, actorLevel, richLevel, vipId}; null gives null. */
	static RoomMember readMember(JSONObject json) {
		if (json == null) {
			return null;
		}
		// userId falls back to -1, where the other readers use 0 for a missing id.
		RoomMember member = new RoomMember(json.optLong("userId", -1), json.optString("nickname", ""));
		member.avatarUrl = json.optString("avatarUrl", "");
		member.gender = json.optInt("gender", 0);
		member.actorLevel = json.optInt("actorLevel", 0);
		member.richLevel = json.optInt("richLevel", 0);
		member.vipId = json.optInt("vipId", 0);
		member.identity = json.optInt("identity", 0);
		member.isSilenced = json.optBoolean("silenced", false);
		return member;
	}

	static ArrayList<RoomMember> readMembers(JSONArray array) {
		ArrayList<RoomMember> members = new ArrayList<RoomMember>();
		// A null array yields an empty list, and entries that aren't objects are skipped, so the
		// result can be shorter than the array.
		for (int i = 0; array != null && i < array.length(); i++) {
			RoomMember member = readMember(array.optJSONObject(i));
			if (member != null) {
				members.add(member);
			}
		}
		return members;
	}

	/** The room and its owner {roomId, roomName, userId, nickname, gender, avatarUrl, actorLevel, richLevel, roomType}. */
	static UserCardInfo readRoomInfo(JSONObject json) {
		// Unlike readCar and the list readers, a null object gives null here rather than an empty
		// info.
		if (json == null) {
			return null;
		}
		UserCardInfo info = new UserCardInfo();
		info.setRoomId(json.optLong("roomId", 0));
		info.setRoomName(json.optString("roomName", ""));
		info.setUserId(json.optLong("userId", 0));
		info.setNickname(json.optString("nickname", ""));
		info.setGender(json.optInt("gender", 0));
		info.setAvatarUrl(json.optString("avatarUrl", ""));
		info.setActorLevel(json.optInt("actorLevel", 0));
		info.setRichLevel(json.optInt("richLevel", 0));
		info.setRoomType(json.optInt("roomType", 0));
		return info;
	}

	static Car readCar(JSONObject json) {
		// Never returns null: a null object gives a Car with its default fields.
		Car car = new Car();
		if (json != null) {
			car.carId = json.optString("carId", "");
			// id falls back to carId when absent, so {carId:"7"} gives both fields "7".
			car.id = json.optString("id", car.carId);
			car.name = json.optString("name", "");
			car.thumbUrl = json.optString("thumbUrl", "");
			car.iconUrl = json.optString("iconUrl", "");
		}
		return car;
	}

	/** The force-exit Bundle of ChatRoomMessageHandler message 3. */
	static Bundle readForceExit(JSONObject json) {
		// The object must be non-null; only forceTag is always put, with 0 when absent.
		Bundle bundle = new Bundle();
		bundle.putInt("forceTag", json.optInt("forceTag", 0));
		String[] keys = { "forceTitle", "forceMsg", "forcePositiveStr", "forcePositiveUrl", "forceCancelStr", "forceCancelUrl" };
		for (int i = 0; i < keys.length; i++) {
			// Text keys go in only when present, so a reader of the Bundle can tell a missing
			// entry from an empty one.
			if (json.has(keys[i])) {
				bundle.putCharSequence(keys[i], json.optString(keys[i]));
			}
		}
		return bundle;
	}

	static RedPacketInfo readRedPacket(JSONObject json) {
		// Expects a non-null object; every field has a default, so a partial packet still yields
		// an info.
		RedPacketInfo info = new RedPacketInfo();
		info.setId(json.optString("packetId", ""));
		info.setPacketType(json.optInt("packetType", 0));
		info.setSender(json.optLong("senderId", 0), json.optString("senderName", ""));
		info.setReceiver(json.optLong("receiverId", 0), json.optString("receiverName", ""));
		info.setAmount(json.optLong("amount", 0));
		info.setCount(json.optInt("count", 0));
		info.setGrabbed(json.optLong("grabbedAmount", 0), json.optInt("grabbedCount", 0));
		info.setGift(json.optString("giftName", ""), json.optString("giftUnit", ""), json.optInt("giftCount", 0));
		info.setSendTime(json.optLong("sendTime", 0));
		// The sender's picture with a packet, the robber's with a grab.
		info.setUser(json.optString(json.has("receiverName") ? "receiverName" : "senderName", ""),
				json.optString("avatarUrl", ""));
		return info;
	}

	static ArrayList<LuckyStarInfo> readLuckyStars(JSONArray array) {
		ArrayList<LuckyStarInfo> stars = new ArrayList<LuckyStarInfo>();
		// Entries that aren't objects are skipped; id and score default to 0.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				LuckyStarInfo star = new LuckyStarInfo();
				star.setId(item.optLong("id", 0));
				star.setScore(item.optDouble("score", 0));
				stars.add(star);
			}
		}
		return stars;
	}

	/** The lucky-star result map of message 774: userid Long, nickName, giftId Integer, giftName, luxury Integer. */
	static HashMap<String, Object> readLuckyStarWin(JSONObject json) {
		// Numbers are boxed as Long and Integer, so readers of the map must cast to those types.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", Long.valueOf(json.optLong("userid", 0)));
		map.put("nickName", json.optString("nickName", ""));
		map.put("giftId", Integer.valueOf(json.optInt("giftId", 0)));
		map.put("giftName", json.optString("giftName", ""));
		map.put("luxury", Integer.valueOf(json.optInt("luxury", 0)));
		return map;
	}

	/** The tips map of message 513: title, msg (HTML) and positiveStr. */
	static HashMap<String, Object> readTips(JSONObject json) {
		// All four values are Strings, positiveUrl included, each an empty string when absent.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("title", json.optString("title", ""));
		map.put("msg", json.optString("msg", ""));
		map.put("positiveStr", json.optString("positiveStr", ""));
		map.put("positiveUrl", json.optString("positiveUrl", ""));
		return map;
	}

	/**
	 * Fills the gift catalogue anew from the gift-list reply (tools/room_protocol.md 7.2): category
	 * 256 is the user's stock, a gift with sendNum goes in that number, a special one keeps the panel
	 * open. Returns the gifts outside the stock, for the red-packet screen.
	 */
	static ArrayList<GiftItem> readGiftList(JSONObject json) {
		GiftManager manager = GiftManager.getInstance();
		// Releasing first drops the previous catalogue, so a reply replaces it rather than adding
		// to it; the URL affixes are then read with optString, giving an empty string when absent.
		manager.release();
		manager.setSmallGiftPrefix(json.optString("smallPrefix"));
		manager.setSmallGiftSuffix(json.optString("smallSuffix"));
		manager.setBigGiftPrefix(json.optString("bigPrefix"));
		manager.setBigGiftSuffix(json.optString("bigSuffix"));
		manager.setSvgaPrefix(json.optString("svgaPrefix"));
		manager.setSvgaSuffix(json.optString("svgaSuffix"));
		manager.setLottiePrefix(json.optString("lottiePrefix"));
		manager.setLottieSuffix(json.optString("lottieSuffix"));
		ArrayList<GiftItem> sendable = new ArrayList<GiftItem>();
		JSONArray categories = json.optJSONArray("categories");
		for (int i = 0; categories != null && i < categories.length(); i++) {
			JSONObject category = categories.optJSONObject(i);
			// A null category gives id 0 and no gifts, so it adds nothing.
			int categoryId = category == null ? 0 : category.optInt("id", 0);
			JSONArray gifts = category == null ? null : category.optJSONArray("gifts");
			for (int j = 0; gifts != null && j < gifts.length(); j++) {
				JSONObject item = gifts.optJSONObject(j);
				if (item == null) {
					continue;
				}
				Gift gift;
				// The checks run in order: category 256 makes a StockGift whatever else the item
				// holds, then sendNum above 0, then special. An item {sendNum:10, special:true}
				// outside 256 becomes a NumberedGift.
				if (categoryId == 256) {
					StockGift stock = new StockGift();
					stock.setStock(item.optLong("stock", 0));
					stock.setUnit(item.optString("unit", ""));
					gift = stock;
				} else if (item.optInt("sendNum", 0) > 0) {
					NumberedGift numbered = new NumberedGift();
					numbered.setSendNum(item.optInt("sendNum"));
					gift = numbered;
				} else if (item.optBoolean("special", false)) {
					gift = new SpecialGift();
				} else {
					gift = new Gift();
				}
				gift.setId(item.optInt("id", 0));
				gift.setName(item.optString("name", ""));
				gift.setPrice(item.optLong("price", 0));
				gift.setSeq(item.optInt("seq", 0));
				// iconUrl is set only when present, so the gift keeps its own default otherwise.
				if (item.has("iconUrl")) {
					gift.setIconUrl(item.optString("iconUrl"));
				}
				// Every gift, stock included, goes into the manager under its category id and
				// name; category is non-null here since gifts came from it.
				manager.addGiftToCategory(categoryId, category.optString("name", ""), gift);
				if (categoryId != 256) {
					sendable.add(new GiftItem(gift.getId(), gift.getName(), gift.getPrice()));
				}
			}
		}
		// The loaded flag is set only after every gift has been added.
		manager.setLoaded(true);
		return sendable;
	}

	/** The sofa seats {seatId (0 empty), name, gender, avatar, level, pricePerLevel, locked}. */
	static ArrayList<RoomSeat> readSeats(JSONArray array) {
		ArrayList<RoomSeat> seats = new ArrayList<RoomSeat>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// A seat is added for every entry, a non-object one giving a default seat, so list
			// index matches array index.
			RoomSeat seat = new RoomSeat();
			if (item != null) {
				seat.setSeatId(item.optInt("seatId", 0));
				seat.setName(item.optString("name", ""));
				seat.setGender(item.optInt("gender", 0));
				seat.setSeatAvatar(item.optString("avatar", ""));
				seat.setSeatLevel(item.optInt("level", 0));
				// pricePerLevel is stored through setSeatTime.
				seat.setSeatTime(item.optLong("pricePerLevel", 0));
				seat.setLocked(item.optBoolean("locked", false));
			}
			seats.add(seat);
		}
		return seats;
	}

	/** The parking slots {state, userId, userName, carName, carImageUrl, carThumbUrl, currentPrice, priceStep}. */
	static ArrayList<CarParkInfo> readParkList(JSONArray array) {
		ArrayList<CarParkInfo> slots = new ArrayList<CarParkInfo>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// As with seats, a non-object entry still yields a default slot, keeping indexes
			// aligned with the array.
			CarParkInfo slot = new CarParkInfo();
			if (item != null) {
				slot.setState(item.optInt("state", 0));
				slot.setUserId(item.optLong("userId", 0));
				slot.setUserName(item.optString("userName", ""));
				slot.setCarName(item.optString("carName", ""));
				slot.setCarImageUrl(item.optString("carImageUrl", ""));
				slot.setCarThumbUrl(item.optString("carThumbUrl", ""));
				slot.setCurrentPrice(item.optInt("currentPrice", 0));
				slot.setPriceStep(item.optInt("priceStep", 0));
			}
			slots.add(slot);
		}
		return slots;
	}
}
