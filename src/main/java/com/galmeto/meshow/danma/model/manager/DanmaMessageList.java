/*
 * Keeps danmaku lines in an insertion-ordered ArrayList; add, size and clear lock this object.
 */
package com.galmeto.meshow.danma.model.manager;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.meshow.danma.model.item.DanmaItem;

/**
 * Lines kept in the order they were added.
 */
public class DanmaMessageList implements DanmaMessages {

	private final ArrayList items = new ArrayList();

	@Override
	public synchronized void add(DanmaItem item) {
		items.add(item);
	}

	@Override
	public List items() {
		// The live backing list, not a copy; walk it while holding this object's lock.
		return items;
	}

	@Override
	public synchronized int size() {
		return items.size();
	}

	@Override
	public synchronized void clear() {
		items.clear();
	}
}
