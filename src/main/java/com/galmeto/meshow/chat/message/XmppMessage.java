/*
 * Carries one IM task result: the task type, an int result code and any extra data objects, passed
 * as varargs and returned as that same array.
 */
package com.galmeto.meshow.chat.message;

import com.galmeto.meshow.im.ImMessageType;

public final class XmppMessage {
	
	private ImMessageType taskType;
	private int rc;
	private Object[] data;
	
	public XmppMessage(ImMessageType taskType, int rc, Object ...data){
		this.taskType = taskType;
		this.rc = rc;
		this.data = data;
	}

	public final ImMessageType getTaskType() {
		return taskType;
	}

	public final int getRc() {
		return rc;
	}

	public final Object[] getData() {
		return data;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		// Appending the array prints its type and identity hash, not its elements.
		sb.append("XMPPMessage").append("[taskType:").append(taskType).append(",")
		.append("rc:").append(rc).append(",").append("data:").append(data).append("]");
		
		return sb.toString();
	}
	
}
