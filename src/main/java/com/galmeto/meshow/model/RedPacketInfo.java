/*
 * Holds one red packet or one grab of it as a mutable bean. Related fields are set in groups by
 * one call each (sender, receiver, grabbed totals, gift, rob, user), so each pair or triple
 * changes together. The two flags can only go from false to true, through markRobbed and
 * markRobRequested, and nothing here resets them. Ordering compares sendTime alone, so sorting a
 * list by natural order puts the newest packet first.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

/**
 * A red packet of a room, or one grab of it: the packet (id, type, owner, when sent, the gift and
 * how many it holds), its sender and receiver, and what a grab took. Packets sort newest first.
 */
public final class RedPacketInfo implements Serializable, Comparable<RedPacketInfo> {

	private static final long serialVersionUID = 1L;

	/**
	 * The packet id is text, not a number, so compare it with equals rather than ==.
	 */
	private String id;
	private int packetType;
	private String ownerName;
	private long sendTime;
	private long senderId;
	private String senderName;
	private long receiverId;
	private String receiverName;
	private long amount;
	private int count;
	private long grabbedAmount;
	private int grabbedCount;
	private String giftName;
	private String giftUnit;
	private int giftCount;
	private long robUserId;
	private long robTime;
	private String nickname;
	private String avatarUrl;
	private boolean robbed;
	/**
	 * Separate from robbed: markRobRequested sets only this flag, so a packet can be marked
	 * requested while robbed is still false.
	 */
	private boolean robRequested;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final int getPacketType() {
		return packetType;
	}

	public final void setPacketType(int packetType) {
		this.packetType = packetType;
	}

	public final String getOwnerName() {
		return ownerName;
	}

	public final void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public final long getSendTime() {
		return sendTime;
	}

	public final void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public final long getSenderId() {
		return senderId;
	}

	public final String getSenderName() {
		return senderName;
	}

	/**
	 * Sets id and name in one call, so the two are never updated apart; neither has a setter of
	 * its own.
	 */
	public final void setSender(long senderId, String senderName) {
		this.senderId = senderId;
		this.senderName = senderName;
	}

	public final long getReceiverId() {
		return receiverId;
	}

	public final String getReceiverName() {
		return receiverName;
	}

	public final void setReceiver(long receiverId, String receiverName) {
		this.receiverId = receiverId;
		this.receiverName = receiverName;
	}

	/**
	 * The packet's value.
	 */
	public final long getAmount() {
		return amount;
	}

	public final void setAmount(long amount) {
		this.amount = amount;
	}

	/**
	 * How many grabs the packet holds.
	 */
	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final long getGrabbedAmount() {
		return grabbedAmount;
	}

	public final int getGrabbedCount() {
		return grabbedCount;
	}

	public final void setGrabbed(long grabbedAmount, int grabbedCount) {
		this.grabbedAmount = grabbedAmount;
		this.grabbedCount = grabbedCount;
	}

	public final String getGiftName() {
		return giftName;
	}

	public final String getGiftUnit() {
		return giftUnit;
	}

	public final int getGiftCount() {
		return giftCount;
	}

	public final void setGift(String giftName, String giftUnit, int giftCount) {
		this.giftName = giftName;
		this.giftUnit = giftUnit;
		this.giftCount = giftCount;
	}

	/**
	 * The user who grabbed (0 or less: nobody yet) and when.
	 */
	public final long getRobUserId() {
		return robUserId;
	}

	public final long getRobTime() {
		return robTime;
	}

	public final void setRob(long robUserId, long robTime) {
		this.robUserId = robUserId;
		this.robTime = robTime;
	}

	public final String getNickname() {
		return nickname;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	/**
	 * Sets the nickname and avatar kept for the packet's user, apart from the sender and receiver
	 * names.
	 */
	public final void setUser(String nickname, String avatarUrl) {
		this.nickname = nickname;
		this.avatarUrl = avatarUrl;
	}

	public final boolean isRobbed() {
		return robbed;
	}

	public final void markRobbed() {
		robbed = true;
	}

	public final boolean isRobRequested() {
		return robRequested;
	}

	public final void markRobRequested() {
		robRequested = true;
	}

	@Override
	public final int compareTo(RedPacketInfo other) {
		// Reversed on sendTime: a packet sent at 200 against one sent at 100 gives -1, so the
		// later one sorts first, and equal times give 0 whatever the other fields hold. Explicit
		// comparisons are used instead of subtracting the two longs, which could overflow for
		// far-apart values.
		return sendTime > other.sendTime ? -1 : (sendTime == other.sendTime ? 0 : 1);
	}
}
