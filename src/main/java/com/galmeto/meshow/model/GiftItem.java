package com.galmeto.meshow.model;

/**
 * A gift that can fill a red packet: its id, name and price.
 */
public final class GiftItem {

	private final int id;
	private final String name;
	private final long price;

	public GiftItem(int id, String name, long price) {
		this.id = id;
		this.name = name;
		this.price = price;
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final long getPrice() {
		return price;
	}
}
