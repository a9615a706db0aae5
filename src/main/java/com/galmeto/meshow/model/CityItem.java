/*
 * An immutable, serializable city or province whose natural order uses id alone; parentId and name
 * play no part in compareTo.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

/**
 * A city (or a province, whose parentId is 0), ordered by id.
 */
public final class CityItem implements Serializable, Comparable<CityItem> {

	private static final long serialVersionUID = 1L;

	private final int id;
	private final int parentId;
	private final String name;

	public CityItem(int id, int parentId, String name) {
		this.id = id;
		this.parentId = parentId;
		this.name = name;
	}

	public final int getId() {
		return id;
	}

	public final int getCityId() {
		return id;
	}

	public final int getParentId() {
		return parentId;
	}

	public final String getName() {
		return name;
	}

	@Override
	public final int compareTo(CityItem o) {
		int other = o.id;
		// Compares instead of subtracting, so ids near the int limits can't overflow; for example,
		// 3 against 7 gives -1 and 7 against 7 gives 0.
		return id < other ? -1 : (id == other ? 0 : 1);
	}
}
