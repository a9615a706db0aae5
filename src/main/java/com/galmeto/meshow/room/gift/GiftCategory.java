package com.galmeto.meshow.room.gift;

import java.util.ArrayList;

/**
 * Equality and ordering both use categoryId only.
 */
public final class GiftCategory implements Comparable {
	private int categoryId;
	private String name;
	private ArrayList gifts = new ArrayList();

	public final int getCategoryId() {
		return categoryId;
	}

	public final void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * Stops at the first gift with this id, scanning from the end. Only StockGift entries
	 * change: a value <= 0 removes the entry, otherwise it becomes the count. A null iconUrl keeps
	 * the current icon.
	 */
	public final void updateGift(int id, long price, String iconUrl) {
		for (int i = gifts.size() - 1; i >= 0; i--) {
			Gift gift = (Gift) gifts.get(i);
			if (gift.getId() == id) {
				if (gift instanceof StockGift) {
					if (price <= 0) {
						gifts.remove(i);
					} else {
						((StockGift) gift).setStock(price);
						if (iconUrl != null) {
							((StockGift) gift).setIconUrl(iconUrl);
						}
					}
				}
				break;
			}
		}
	}

	public final void addGift(Gift gift) {
		gifts.add(gift);
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Copies the elements into this category's own list.
	 */
	public final void setGifts(ArrayList gifts) {
		this.gifts.clear();
		this.gifts.addAll(gifts);
	}

	public final String getName() {
		return name;
	}

	/**
	 * True only if the first StockGift with this id has a count above 0. Other gift types are
	 * ignored.
	 */
	public final boolean hasValidGift(int id) {
		boolean hasValidGift = false;

		for (int i = 0; i < gifts.size(); i++) {
			Gift gift = (Gift) gifts.get(i);
			if (gift instanceof StockGift) {
				StockGift pm = (StockGift) gift;
				if (pm.getId() == id) {
					if (pm.getStock() > 0)
						hasValidGift = true;
					break;
				}
			}
		}

		return hasValidGift;
	}

	public final ArrayList getGifts() {
		return gifts;
	}

	@Override
	public final int compareTo(final Object o) {
		GiftCategory category = (GiftCategory) o;

		return category.categoryId > categoryId ? -1 : 1;
	}

	public final void clearGifts() {
		gifts.clear();
	}

	/**
	 * gifts is null afterwards, so no method except release can be called on this category again.
	 */
	public final void release() {
		name = null;
		if (gifts != null) {
			gifts.clear();
		}

		gifts = null;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (obj instanceof GiftCategory && ((GiftCategory) obj).categoryId == categoryId) {
			return true;
		}

		return false;
	}
}
