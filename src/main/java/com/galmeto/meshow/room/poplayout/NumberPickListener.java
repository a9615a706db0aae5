/*
 * Callback that receives the gift count picked in NumberPickerPopup.
 */
package com.galmeto.meshow.room.poplayout;

/**
 * 数量选中监听器
 */
public interface NumberPickListener {
	public void onNumSelected(int num);
}
