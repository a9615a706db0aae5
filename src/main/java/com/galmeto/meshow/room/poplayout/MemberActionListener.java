package com.galmeto.meshow.room.poplayout;

/**
 * The action codes are fixed by the three click listeners that MemberPopup.show installs.
 */
public interface MemberActionListener
{
	/**
	 * 成员弹出层事件回调
	 * 
	 * @param action 0 点击名字，1 送礼，2 聊天
	 */
	void onMemberAction(int action, long userId, String name, boolean isAdmin);
}
