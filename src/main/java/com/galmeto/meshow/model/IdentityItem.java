package com.galmeto.meshow.model;

/**
 * One identity of the signed-in user (identityList of the user id reply): the car and prop it
 * carries and the money it holds.
 */
public final class IdentityItem {

	private int identity;
	private String portrait;
	private int carId;
	private String carName;
	private int carLastDay;
	private int showMoney;
	private int propId;
	private int propLastDay;
	private String title;

	public final void setIdentity(int identity) {
		this.identity = identity;
	}

	public final void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public final void setCarId(int carId) {
		this.carId = carId;
	}

	public final void setCarName(String carName) {
		this.carName = carName;
	}

	public final void setCarLastDay(int carLastDay) {
		this.carLastDay = carLastDay;
	}

	public final void setShowMoney(int showMoney) {
		this.showMoney = showMoney;
	}

	public final void setPropId(int propId) {
		this.propId = propId;
	}

	public final void setPropLastDay(int propLastDay) {
		this.propLastDay = propLastDay;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
}
