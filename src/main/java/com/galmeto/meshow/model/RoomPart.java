package com.galmeto.meshow.model;

/**
 * A part (section) of the hall that rooms are listed under.
 */
public final class RoomPart {

	private long id;
	private String name;

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}
}
