package com.galmeto.meshow.model;

/**
 * The reward of an invitation code: how many users it invited, the reward (VIP days), its text and
 * page, and when the offer runs.
 */
public final class RewardInfo extends FamilyRegisterInfo {

	private int invitedCount;
	private String rewardText;
	private String rewardUrl;
	private long startTime;
	private long endTime;

	public final void setInvitedCount(int invitedCount) {
		this.invitedCount = invitedCount;
	}

	public final void setRewardMoney(int rewardMoney) {
		this.vipDays = rewardMoney;
	}

	public final void setRewardText(String rewardText) {
		this.rewardText = rewardText;
	}

	public final void setRewardUrl(String rewardUrl) {
		this.rewardUrl = rewardUrl;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
