package com.galmeto.meshow.model;

/**
 * A dynamic message as the server lists it; newsId is the dynamic, target the user the reply is
 * aimed at.
 */
public final class MessageItem extends DynamicMessage {

	public final void setNewsId(long newsId) {
		setDynamicId(newsId);
	}

	public final long getSenderId() {
		return getTarget();
	}
}
