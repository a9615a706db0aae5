/*
 * Session store of an item list, a pending list, an extras map, a selected index and a count. The
 * cache owns its three collections: setters copy contents into them and getters return the live
 * objects, so edits made through a getter change the cache.
 */
package com.galmeto.meshow.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SessionCache {

	private List items = new ArrayList();
	private HashMap extras = new HashMap();
	private List pending = new ArrayList();
	private int selectedIndex;
	private int count;

	public final List getItems() {
		return items;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final void setExtras(HashMap extras) {
		this.extras.clear();
		this.extras.putAll(extras);
	}

	/**
	 * The list is cleared before copying, so passing the list returned by getItems leaves it
	 * empty; a null argument makes addAll throw.
	 */
	public final void setItems(List items) {
		this.items.clear();
		this.items.addAll(items);
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setPending(List pending) {
		this.pending.clear();
		this.pending.addAll(pending);
	}

	public final HashMap getExtras() {
		return extras;
	}

	public final List getPending() {
		return pending;
	}

	/**
	 * Resets only the collections; selectedIndex and count keep their values.
	 */
	public final void clear() {
		this.pending.clear();
		this.items.clear();
		this.extras.clear();
	}

	/**
	 * The number of tasks the user can still do.
	 */
	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}
}
