package com.galmeto.meshow.model;

/**
 * A user in a room's connect (mic) queue: the user, the name shown and the state in the queue.
 */
public final class ChatSession {

	private final long userId;
	private final String name;
	private final int status;

	public ChatSession(long userId, String name, int status) {
		this.userId = userId;
		this.name = name;
		this.status = status;
	}

	public final long getUserId() {
		return userId;
	}

	public final String getName() {
		return name;
	}

	public final int getStatus() {
		return status;
	}
}
