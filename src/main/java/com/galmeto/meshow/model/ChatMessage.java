package com.galmeto.meshow.model;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.ChatTxtMessage;

/**
 * One row of the message box sheet: its type (1 room, 2 secretary, 3 dynamics, 4 system, 5 and 6
 * activities, 11 private chat, 12 group chat, 13 group notices), the owner (userId), the newest
 * text and time, the unread count, and what the row points at: a room, a group, or a peer user.
 */
public final class ChatMessage extends NewsItem {

	private int newCount;
	private long roomId;
	private long groupId;
	private int state;
	private long peerId;
	private String peerName;
	private long to;

	public ChatMessage() {
	}

	public ChatMessage(ChatMessage other) {
		copyFrom(other);
		newCount = other.newCount;
		roomId = other.roomId;
		groupId = other.groupId;
		state = other.state;
		peerId = other.peerId;
		peerName = other.peerName;
		to = other.to;
	}

	/**
	 * The group chat row for a group message: the group, the sender, the time and the text.
	 */
	public ChatMessage(com.galmeto.meshow.chat.message.ChatMessage message, int newCount) {
		setType(12);
		setUserId(UserSession.getInstance().getUserId());
		groupId = message.getRecvTime();
		peerId = message.getSendTime();
		setTime(message.getTimestamp());
		setContent(message instanceof ChatTxtMessage ? ((ChatTxtMessage) message).getText() : "");
		this.newCount = newCount;
	}

	public final int getMsgType() {
		return getType();
	}

	public final void setMsgType(int type) {
		setType(type);
	}

	public final void setMessageType(int type) {
		setType(type);
	}

	public final void setOwnerId(long userId) {
		setUserId(userId);
	}

	public final int getNewCount() {
		return newCount;
	}

	public final void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public final void setCount(int newCount) {
		this.newCount = newCount;
	}

	public final long getRoomId() {
		return roomId;
	}

	public final void setContextId(long roomId) {
		this.roomId = roomId;
	}

	public final void setRoomName(String roomName) {
		setTitle(roomName);
	}

	public final long getGroupId() {
		return groupId;
	}

	public final void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final long getPeerId() {
		return peerId;
	}

	public final void setPeerId(long peerId) {
		this.peerId = peerId;
	}

	public final void setFromId(long peerId) {
		this.peerId = peerId;
	}

	public final String getPeerName() {
		return peerName;
	}

	public final void setPeerName(String peerName) {
		this.peerName = peerName;
	}

	public final void setFromName(String peerName) {
		this.peerName = peerName;
	}

	public final long getTo() {
		return to;
	}

	public final void setTo(long to) {
		this.to = to;
	}
}
