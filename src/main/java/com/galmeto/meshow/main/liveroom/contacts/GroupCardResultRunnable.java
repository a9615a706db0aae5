package com.galmeto.meshow.main.liveroom.contacts;

import com.galmeto.meshow.im.ImMessageType;

/**
 * Hands a group request's result to GroupCard on the UI thread.
 */
final class GroupCardResultRunnable implements Runnable {
	final GroupCard card;
	final ImMessageType type;
	final int code;
	final Object[] results;

	GroupCardResultRunnable(GroupCard card, ImMessageType type, int code, Object[] results) {
		this.card = card;
		this.type = type;
		this.code = code;
		this.results = results;
	}

	@Override
	public final void run() {
		card.handleResult(type, code, results);
	}
}
