/*
 * Holds one match round as plain fields, each with one getter and one setter, and all values are
 * stored exactly as given.
 */
package com.galmeto.meshow.model;

/**
 * A round of a match: its title, state (2 over), time span and how many players go on.
 */
public final class MatchTitle {

	private long matchId;
	private String title;
	private int state;
	/**
	 * startTime and endTime are kept as passed in. Nothing here checks that the end comes after
	 * the start.
	 */
	private long startTime;
	private long endTime;
	private int promotionCount;

	public final long getMatchId() {
		return matchId;
	}

	public final void setMatchId(long matchId) {
		this.matchId = matchId;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final long getEndTime() {
		return endTime;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public final int getPromotionCount() {
		return promotionCount;
	}

	public final void setPromotionCount(int promotionCount) {
		this.promotionCount = promotionCount;
	}
}
