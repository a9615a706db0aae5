package com.galmeto.meshow.room;

/**
 * Lets the top bar ask whether controls are locked. While locked, no auto-hide message is queued.
 */
public abstract interface RoomControlListener {
	/**
	 * 判断是否锁定
	 */
	public boolean isLocked();
	
	/**
	 * 设置是否锁定
	 * @param locked
	 */
	public void setLocked(boolean locked);
}
