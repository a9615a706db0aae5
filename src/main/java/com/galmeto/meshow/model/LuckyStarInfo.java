package com.galmeto.meshow.model;

/**
 * A lucky star of a room: its id and how far it is filled (score, 0 to 1).
 */
public final class LuckyStarInfo {

	private long id;
	private double score;

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final double getScore() {
		return score;
	}

	public final void setScore(double score) {
		this.score = score;
	}
}
