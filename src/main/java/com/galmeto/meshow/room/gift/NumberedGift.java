package com.galmeto.meshow.room.gift;

/**
 * A gift sent in a fixed number at once (its grid cell shows that number instead of a price).
 */
public class NumberedGift extends Gift {
	private int sendNum;

	public final int getSendNum() {
		return sendNum;
	}

	public final void setSendNum(int sendNum) {
		this.sendNum = sendNum;
	}
}
