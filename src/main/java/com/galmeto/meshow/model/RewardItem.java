package com.galmeto.meshow.model;

/**
 * A reward amount and the text that goes with it.
 */
public final class RewardItem {

	private final int count;
	private final String description;

	public RewardItem(int count, String description) {
		this.count = count;
		this.description = description;
	}

	public final int getCount() {
		return count;
	}

	public final String getDescription() {
		return description;
	}
}
