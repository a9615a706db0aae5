package com.galmeto.meshow.room.chat;

import android.content.Context;

/**
 * What a chat panel showed, kept for the history screen: a chat line (kind 0), a gift line (1) or
 * a system line (2), on tab 0 (public) or 1 (private), with the time it arrived.
 */
final class HistoryRecord {
	final int tab;
	final int kind;
	long time;
	RoomMember from;
	RoomMember to;
	boolean first;
	CharSequence text;
	int amount;
	String unit;
	String gift;
	String url;

	HistoryRecord(int tab, int kind) {
		this.tab = tab;
		this.kind = kind;
	}

	/** A new line for the history list, stamped with its time; names go to listener. */
	final ChatMessage toMessage(Context context, NameClickListener listener) {
		ChatMessage msg;
		if (kind == 0) {
			msg = new UserChatMessage(context, from, first, to, text);
		} else if (kind == 1) {
			msg = new SendToMessage(context, from, to, amount, unit, gift, url);
		} else {
			msg = new ChatColors(context, text);
		}
		msg.setTime(time);
		msg.setListener(listener);
		return msg;
	}
}
