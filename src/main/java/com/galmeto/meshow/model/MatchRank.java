/*
 * Holds one player's ranking row as the server sends it. The screens read it through getters whose
 * names differ from the setters' names, and several of those getters return the same field.
 */
package com.galmeto.meshow.model;

/**
 * One player of a match ranking. The vote line shows ticketScore (ticketCount tickets), the gift
 * line giftScore (giftCount gifts), the judge line raterScore; grade is the total score. A player
 * is an actor, so the room id is the user id.
 */
public final class MatchRank {

	/**
	 * Serves as both the user id and the room id. getRoomId returns it.
	 */
	private long userId;
	private String nickname;
	private String portrait128Path;
	private String portrait256Path;
	private int rank;
	private int actorLevel;
	private int roomMode;
	private int giftCount;
	private double giftScore;
	private int ticketCount;
	private double ticketScore;
	private double raterScore;
	private double totalScore;

	public final long getRoomId() {
		return userId;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final String getName() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Prefers the 128 px portrait and falls back to the 256 px one only when the first is null. An
	 * empty string still wins: with the 128 path "" and the 256 path set, the result is "".
	 */
	public final String getAvatarUrl() {
		return portrait128Path != null ? portrait128Path : portrait256Path;
	}

	public final void setPortrait128Path(String portrait128Path) {
		this.portrait128Path = portrait128Path;
	}

	public final void setPortrait256Path(String portrait256Path) {
		this.portrait256Path = portrait256Path;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final void setActorLevel(int actorLevel) {
		this.actorLevel = actorLevel;
	}

	public final int getRoomMode() {
		return roomMode;
	}

	public final void setRoomMode(int roomMode) {
		this.roomMode = roomMode;
	}

	public final int getGiftCount() {
		return giftCount;
	}

	/**
	 * Returns the same value as getGiftCount.
	 */
	public final int getGiftTicket() {
		return giftCount;
	}

	public final void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public final double getGiftScore() {
		return giftScore;
	}

	public final void setGiftScore(double giftScore) {
		this.giftScore = giftScore;
	}

	public final int getTicketCount() {
		return ticketCount;
	}

	/**
	 * Returns the same value as getTicketCount.
	 */
	public final int getVoteTicket() {
		return ticketCount;
	}

	public final void setTicketCount(int ticketCount) {
		this.ticketCount = ticketCount;
	}

	/**
	 * Returns the vote score, a double, and not the ticket count.
	 */
	public final double getVoteCount() {
		return ticketScore;
	}

	public final void setTicketScore(double ticketScore) {
		this.ticketScore = ticketScore;
	}

	public final double getJudgeScore() {
		return raterScore;
	}

	/**
	 * Returns the same value as getJudgeScore.
	 */
	public final double getJudgeCount() {
		return raterScore;
	}

	public final void setRaterScore(double raterScore) {
		this.raterScore = raterScore;
	}

	/**
	 * Returns the total score written by setTotalScore.
	 */
	public final double getGrade() {
		return totalScore;
	}

	public final void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}
}
