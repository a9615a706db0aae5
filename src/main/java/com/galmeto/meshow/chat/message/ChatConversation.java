/*
 * Holds one chat session's state: peer id, name and avatar, title, update time, a status kept
 * within 0 to 2, and a finished flag that has no way back to false once markFinished sets it.
 */
package com.galmeto.meshow.chat.message;

import com.galmeto.meshow.group.packet.GroupJoinExtension;

public final class ChatConversation {

	private long sessionId;
	
	/**会话状态，取值0到2*/
	private int status;
	
	/**对方用户Id*/
	private long peerId;

    private boolean finished;

	/**对方用户名*/
	private String peerName;
	
	private String avatar;
	
	private String title;
	
	private long updateTime;
	
	public ChatConversation(){
		
	}
	
	/**
	 * Fills the peer from a group join extension: application becomes peerId, nick the name, desc
	 * the avatar and date the update time, while sessionId and title stay unset. A null extension
	 * throws NullPointerException.
	 */
	public ChatConversation(GroupJoinExtension groupJoinExtension ){
		this.peerId = groupJoinExtension.getApplication();
		this.peerName = groupJoinExtension.getNick();
		this.avatar = groupJoinExtension.getDesc();
		this.status = 0;
		this.updateTime = groupJoinExtension.getDate();
	}

	public final long getSessionId() {
		return sessionId;
	}

	public final void setStatus(int status) {
		// Out-of-range values are dropped silently, so setStatus(3) keeps the old status.
		if(status > 2 || status < 0)
			return;
		this.status = status;
	}

	public final void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}


	public final void setPeerName(String peerName) {
		this.peerName = peerName;
	}

	public final long getPeerId() {
		return peerId;
	}

	public final void setPeerId(long peerId) {
		this.peerId = peerId;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final String getPeerName() {
		return peerName;
	}


	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final String getTitle() {
		return title;
	}


	public final long getUpdateTime() {
		return updateTime;
	}


	/**
	 * Returns the int status widened to long.
	 */
	public final long getStatus() {
		return status;
	}

    public final boolean isFinished() {
        return finished;
    }

    public final void markFinished(){
        finished = true;
    }
 

	
}
