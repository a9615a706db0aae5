/*
 * Mutable paging record of total, size, position and index counters plus tag and label strings,
 * each stored exactly as given with no range checks between them.
 */
package com.galmeto.meshow.model;

public final class PageInfo {

	private int total;
	private int size;
	private int position;
	/**
	 * Starts at zero, so getIndex returns 0 until setIndex runs.
	 */
	private int index = 0;
	private String tag;
	private String label;

	public final int getTotal() {
		return total;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final int getPosition() {
		return position;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getTag() {
		return tag;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final String getLabel() {
		return label;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getSize() {
		return size;
	}

	public final int getIndex() {
		return index;
	}
}
