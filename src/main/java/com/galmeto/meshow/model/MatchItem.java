package com.galmeto.meshow.model;

/**
 * One match of the match list. status is the match state (matchStat), signUpStatus whether the
 * user may still sign up (canEnter).
 */
public final class MatchItem {

	private long matchId;
	private String bannerUrl;
	private int status;
	private int signUpStatus;

	public final long getMatchId() {
		return matchId;
	}

	public final void setMatchId(long matchId) {
		this.matchId = matchId;
	}

	public final String getBannerUrl() {
		return bannerUrl;
	}

	public final void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public final int getStatus() {
		return status;
	}

	public final void setMatchStat(int status) {
		this.status = status;
	}

	public final int getSignUpStatus() {
		return signUpStatus;
	}

	public final void setCanEnter(int signUpStatus) {
		this.signUpStatus = signUpStatus;
	}
}
