/*
 * Mutable holder for one seat: the occupant's name, gender, avatar, level and time, plus a lock
 * flag, with seatId as its identity.
 */
package com.galmeto.meshow.room;

/**
 * 麦位信息
 * 
 *
 */
public final class RoomSeat {
	private String name;
	private int gender;
	private int seatId;
	private String seatAvatar;
	private long seatTime;
	private boolean locked;
	private int seatLevel; //等级
	
	public final void setGender(int gender) {
		this.gender = gender;
	}
	public final void setSeatTime(long seatTime) {
		this.seatTime = seatTime;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final void setLocked(boolean locked) {
		this.locked = locked;
	}
	//是否空座位
	public final boolean isEmpty() {
		// seatId 0 marks an empty seat, so a seat whose id was never set counts as empty.
		return seatId == 0;
	}
	public final int getGender() {
		return gender;
	}
	public final void setSeatId(int seatId) {
		this.seatId = seatId;
	}
	public final void setSeatAvatar(String seatAvatar) {
		this.seatAvatar = seatAvatar;
	}
	public final String getSeatAvatar() {
		return seatAvatar;
	}
	public final void setSeatLevel(int seatLevel) {
		this.seatLevel = seatLevel;
	}
	public final String getName() {
		return name;
	}
	public final long getSeatTime() {
		return seatTime;
	}
	public final boolean equals(Object o) {
		if (o instanceof RoomSeat) {
			// Seats compare by seatId alone, so any two empty seats are equal whatever their other
			// fields hold.
			return ((RoomSeat)o).seatId == seatId;
		} else {
			return false;
		}
	}
	public final int getSeatLevel() {
		return seatLevel;
	}
	public final boolean isLocked() {
		return locked;
	}
	
	public final String toString() {
		// Leaves out seatId, time, level and lock state.
		return "RoomSeat[name:" + name + ",gender:" + gender + ",seatAvatar=" + seatAvatar + "]"; 
	}
}
