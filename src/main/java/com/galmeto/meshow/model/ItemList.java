/*
 * Mutable holder for a named list with a URL and a size; setItems keeps the caller's ArrayList by
 * reference, so later changes to that list show through getItems.
 */
package com.galmeto.meshow.model;

import java.util.ArrayList;

public class ItemList {

	private String name;
	private ArrayList items;
	private String url;
	private long size;

	public final String getUrl() {
		return url;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setItems(ArrayList items) {
		this.items = items;
	}

	public final long getSize() {
		return size;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final ArrayList getItems() {
		return items;
	}
}
