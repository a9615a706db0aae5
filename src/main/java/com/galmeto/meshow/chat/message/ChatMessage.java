/*
 * Base class for the chat message types here. It keeps the shared id, times, level and read and
 * sent flags, and builds the XML envelope. toXml writes the subclass's type code and the id from
 * getMsgId, then appends getBodyXml when it is not null. Subclasses fill their own fields through
 * parseFromMap.
 */
package com.galmeto.meshow.chat.message;

import java.util.Map;
import java.util.UUID;

public abstract class ChatMessage implements Comparable {

	private boolean sent;
	private int level;
	
	private boolean read;
	private long timestamp;
	/**消息ID*/
	private String msgId;
	private long sendTime;
	/**消息接收时间*/
	private long recvTime;
	
	public ChatMessage(){
	}
	
	public ChatMessage(ChatMessage other){
		if(other != null){
			// Uses getMsgId, so a source without an id gets a random one first, and both messages
			// then share it.
			this.msgId = other.getMsgId();
			this.sendTime = other.sendTime;
			this.recvTime = other.recvTime;
			this.level = other.level;
			this.read = other.read;
			this.timestamp = other.timestamp;
			this.sent = other.sent;
		}
	}
	
	public final void setLevel(int level) {
		this.level = level;
	}
	
	public final void setTimestamp(long timestamp){
		this.timestamp = timestamp;
	}


	public final void setRecvTime(long timestamp){
		this.recvTime = timestamp;
	}

	public final void setMsgId(String msgId){
		this.msgId = msgId;
	}

	
	public abstract void parseFromMap(Map map);
	
	public final void setSent(boolean sent) {
		this.sent = sent;
	}
	
	public final boolean isSent(){
		return this.sent;
	}
	
	public final int getLevel() {
		return this.level;
	}
	
	public final void setRead(boolean read){
		this.read = read;
	}
	
	public final void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public final String getMsgId() {
		// The id is made once on first read and stored, so later calls, toXml and equals all see
		// the same value.
		if(msgId == null){
			msgId = UUID.randomUUID().toString();
		}
		return msgId;
	}


	@Override
	public int compareTo(Object another) {
		ChatMessage chatMessage = (ChatMessage)another;
		
		// Sorts newer timestamps first. Example: this=100 and other=200 give a positive result,
		// so this sorts after other.
		return  chatMessage.timestamp > this.timestamp ? 1 : (chatMessage.timestamp < this.timestamp ? -1 : 0);
	}

	public final long getTimestamp(){
		return this.timestamp;
	}
	
	public final long getSendTime() {
		return sendTime;
	}

	/**
	 * Equal only when both ids match. A message whose id was never set or read is unequal to
	 * everything, itself included. Reading the other side through getMsgId gives it an id if it
	 * had none.
	 */
	@Override
	public boolean equals(Object o){
		if(o != null && o instanceof ChatMessage){
			if(this.msgId != null && this.msgId.equals(((ChatMessage)o).getMsgId())){
				return true;
			}
		}
		return false;
	}

	public final long getRecvTime() {
		return recvTime;
	}

	public final boolean isRead(){
		return read;
	}


	public abstract int getMsgType();
	public abstract String getBodyXml();
	
	public String toXml(){
		StringBuilder sb = new StringBuilder();
		sb.append("<msgtype>").append(getMsgType()).append("</msgtype>");
		sb.append("<msgid>").append(getMsgId()).append("</msgid>") ;
		String bodyXml = getBodyXml();
		if(bodyXml != null)
			sb.append(bodyXml);
		return sb.toString();	
	}
}
