/*
 * Holds one gift's id, name, price, icon URL and seq. Gifts sort by price and are equal by id
 * alone, so a Gift with only its id set can serve as a lookup key.
 */
package com.galmeto.meshow.room.gift;

public class Gift implements Comparable {
	private int id;
	private String name;
	private long price;
	private String iconUrl;
	private int seq;

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setPrice(long price) {
		this.price = price;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setSeq(int seq) {
		this.seq = seq;
	}

	public final int getId() {
		return id;
	}

	@Override
	public int compareTo(Object another) {
		// Sorts by ascending price: prices 5 and 10 give -1, and equal prices give 0 whatever the
		// ids. Passing a non-Gift throws ClassCastException at the cast.
		Gift gift = (Gift) another;

		return price < gift.price ? -1 : (price == gift.price ? 0 : 1);
	}

	public final long getPrice() {
		return price;
	}

	public final int getSeq() {
		return seq;
	}

	public boolean equals(Object object) {
		return object != null && object instanceof Gift && ((Gift) object).getId() == id;
	}

	public String toString() {
		return "Gift[id=" + id + ",name=" + name + "]";
	}
}
