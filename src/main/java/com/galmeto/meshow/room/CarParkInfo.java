/*
 * Mutable holder for one parking slot in a room: who parked, when, with which car and its
 * pictures, plus the slot state, its current price and the price step. Fields are plain get/set
 * pairs with no checks, except parkTime, which can be set but has no getter here.
 */
package com.galmeto.meshow.room;

public final class CarParkInfo {
	//开始停车时间
	private long parkTime;
	//当前用户id
	private long userId;
	//当前用户昵称
	private String userName;
	//试图停车位顺序
	private int seatNo;
	//座驾ID
	private int carSeq;
	//座驾缩略图
	private String carThumbUrl;
	//座驾类型
	private int carType;
	//座驾名
	private String carName;
	private int carLevel; //车主等级
	
	private String carImageUrl;
	//车位状态: 0 空闲, 1 已停车
	private int state;
	//当前车位价格
	private int currentPrice;
	//抢车位加价幅度
	private int priceStep;

	public final int getState() {
		return state;
	}
	public final void setState(int state) {
		this.state = state;
	}
	public final int getCurrentPrice() {
		return currentPrice;
	}
	public final void setCurrentPrice(int currentPrice) {
		this.currentPrice = currentPrice;
	}
	public final int getPriceStep() {
		return priceStep;
	}
	public final void setPriceStep(int priceStep) {
		this.priceStep = priceStep;
	}

	public final int getCarLevel() {
		return carLevel;
	}
	public final void setCarLevel(int carLevel) {
		this.carLevel = carLevel;
	}
	public final void setUserId(long userId) {
		this.userId = userId;
	}	
	public final void setCarName(String carName) {
		this.carName = carName;
	}
	public final int getSeatNo() {
		return seatNo;
	}
	public final void setSeatNo(int parkNo) {
		this.seatNo = parkNo;
	}
	public final void setParkTime(long parkTime) {
		this.parkTime = parkTime;
	}
	public final void setUserName(String userName) {
		this.userName = userName;
	}	
	public final int getCarType() {
		return carType;
	}
	public final void setCarType(int carType) {
		this.carType = carType;
	}
	public final void setCarImageUrl(String carImageUrl) {
		this.carImageUrl = carImageUrl;
	}	
	public final String getCarName() {
		return carName;
	}
	public final void setCarSeq(int carSeq) {
		this.carSeq = carSeq;
	}
	public final void setCarThumbUrl(String carThumbUrl) {
		this.carThumbUrl = carThumbUrl;
	}	
	public final String getUserName() {
		return userName;
	}	
	public final long getUserId() {
		return userId;
	}  	
	public final String getCarImageUrl() {
		return carImageUrl;
	}	
	public final String getCarThumbUrl() {
		return carThumbUrl;
	}
	public final int getCarSeq() {
		return carSeq;
	}
	/**
	 * Equal when carSeq matches and the argument's thumbnail and image URLs are non-null and equal
	 * to this one's; user, seat, state and price are ignored, and an entry with a null URL equals
	 * no entry, itself included.
	 */
	public final boolean equals(Object o) {
		if (o instanceof CarParkInfo) {
			CarParkInfo info = (CarParkInfo)o;
			if (info.carSeq == carSeq && info.carThumbUrl != null && info.carThumbUrl.equals(carThumbUrl)
					&& info.carImageUrl != null && info.carImageUrl.equals(carImageUrl)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	/**
	 * Shows only the car name, user name and thumbnail URL, under the label RoomPark.
	 */
	public final String toString() {
		return "RoomPark:[carName=" + carName + ",userName=" + userName
			+ ",carThumbUrl=" + carThumbUrl + "]";
	}
}
