package com.galmeto.meshow.room.chat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The room chat kept while the app runs: every chat, gift and system line the panels received,
 * per room, oldest first.
 */
public final class RoomHistoryStore {
	private final HashMap rooms = new HashMap();
	private long lastTime;

	final synchronized void add(long roomId, HistoryRecord record) {
		ArrayList records = (ArrayList) rooms.get(Long.valueOf(roomId));
		if (records == null) {
			records = new ArrayList();
			rooms.put(Long.valueOf(roomId), records);
		}
		// Times are kept distinct so that paging by time skips no record.
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		record.time = lastTime;
		records.add(record);
	}

	/** Up to max records of the tab older than time, the newest of them first. */
	final synchronized ArrayList getBefore(long roomId, int tab, long time, int max) {
		ArrayList page = new ArrayList();
		ArrayList records = (ArrayList) rooms.get(Long.valueOf(roomId));
		for (int i = records == null ? -1 : records.size() - 1; i >= 0 && page.size() < max; i--) {
			HistoryRecord record = (HistoryRecord) records.get(i);
			if (record.tab == tab && record.time < time) {
				page.add(record);
			}
		}
		return page;
	}

	public final synchronized void clear(long roomId) {
		rooms.remove(Long.valueOf(roomId));
	}
}
