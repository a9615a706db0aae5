/*
 * Callback for a tap on a user name, with nickname, id and anchor flag.
 */
package com.galmeto.meshow.room.chat;

public interface NameClickListener {
	public void onNameClick(String nickName, long userId, boolean isAnchor);
}
