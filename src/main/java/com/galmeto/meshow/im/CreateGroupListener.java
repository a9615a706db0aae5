/*
 * One-shot listener for the server's reply to a room creation request. On error it passes only the
 * error code on. On success it records a "createTip" system message in the new group's store and
 * in the message box, raises the unread count by one and posts a refresh. It then caches the group
 * with this user as creator, joins it and bumps the created and joined group counters. Either way
 * the callback gets the code and group id, and the listener then removes itself from the
 * connection.
 */
package com.galmeto.meshow.im;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.chat.message.ChatSystemMessage;
import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.group.packet.RoomCreateIQ;
import com.galmeto.meshow.contact.store.GroupMessageStore;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.util.Logger;

final class CreateGroupListener implements PacketListener {
	final MucGroupManager chatManager;
	final String name;
	final String description;
	final String creatorId;
	final ResultCallback callback;

	CreateGroupListener(MucGroupManager chatManager,
			String name, String description, String creatorId,
			ResultCallback callback) {
		this.chatManager = chatManager;
		this.name = name;
		this.description = description;
		this.creatorId = creatorId;
		this.callback = callback;
	}

	@Override
	public final void processPacket(Packet packet) {
		// Stays 0 on error, so the callback then receives group id 0 with a nonzero code.
		long groupId = 0L;
		int code = 0;
		// Any packet that is not a RoomCreateIQ throws ClassCastException here.
		RoomCreateIQ roomCreateIQ = (RoomCreateIQ) packet;
		if (roomCreateIQ.getError() != null) {
			code = roomCreateIQ.getError().getCode();
			Logger.info(MucGroupManager.TAG, "createRoom failed:" + code);

		} else {
			groupId = roomCreateIQ.getRoomId();
			Logger.info(MucGroupManager.TAG, "createRoom ok,groupid:" + groupId);
			
			List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
			ChatSystemMessage chatSystemMessage = new ChatSystemMessage();
			chatSystemMessage.setTimestamp(roomCreateIQ.getCreatorId());
			chatSystemMessage.setSendTime(UserSession.getInstance()
					.getUserId());
			// Same convention as incoming packets: sendTime holds the user id and recvTime the
			// group id.
			chatSystemMessage.setRecvTime(groupId);
			chatSystemMessage.setReason("createTip");
			GroupMessageStore groupMessage = XmppManager.getInstance()
					.getStore().getMessageDatabase(groupId);
			chatMessageList.add(chatSystemMessage);
			groupMessage.addMessages(chatMessageList);
			chatMessageList.clear();
			
			// Flag 1 matches the unread increment below, so the tip counts as one unread message.
			com.galmeto.meshow.model.ChatMessage msg = new com.galmeto.meshow.model.ChatMessage(
					chatSystemMessage, 1);
			
			ArrayList<com.galmeto.meshow.model.ChatMessage> msgList = new ArrayList<com.galmeto.meshow.model.ChatMessage>();
			msgList.add(msg);
			MessageBoxDatabase.getInstance(chatManager.context).saveMessages(null, msgList);
			msgList.clear();
			
			int unread = UserSession.getInstance().getUnreadCount();
			unread++;
			UserSession.getInstance().setUnreadCount(unread, true);

			ImMessageHub.getInstance().post(
					new XmppMessage(ImMessageType.IM_MSGBOX_MSG_REFRESH, 0,
							msg));

			GroupInfo group = new GroupInfo();
			group.setGroupId(groupId);
			group.setGroupName(this.name);
			group.setCreateUserId(UserSession.getInstance()
					.getUserId());
			group.setDesc(description);
			group.setIconUrl(creatorId);
			group.setUpdateTime(System.currentTimeMillis());
			group.setJoined(true);

			// The group is cached before joinGroup runs, so it can already be found during the
			// join.
			this.chatManager.groupInfoCache.addGroup(group);
			// joinGroup's return value is only logged; the counters and the callback below run
			// whatever it returns.
			int ret = this.chatManager.joinGroup(groupId, 0L);
			Logger.info(MucGroupManager.TAG, "createGroup enterGroup enterRc:"
					+ ret);

			// createdGroupCount and joinedGroupCount each rise by one per created group, as a read
			// followed by a set.
			int createdCount = XmppManager.getInstance().getCreatedGroupCount();
			createdCount++;
			XmppManager.getInstance().setCreatedGroupCount(createdCount);

			int pending = XmppManager.getInstance().getJoinedGroupCount();
			pending++;
			XmppManager.getInstance().setJoinedGroupCount(pending);

		}
		// Runs on error and success alike; args[0] holds the boxed group id, which is 0 on error.
		if (this.callback != null)
			this.callback.onResult(ImMessageType.createGroup, code,
					new Object[] { groupId });
		// The listener is removed after its first packet, so each creation request needs its own
		// listener.
		this.chatManager.connection.removePacketListener(this);
	}
}
