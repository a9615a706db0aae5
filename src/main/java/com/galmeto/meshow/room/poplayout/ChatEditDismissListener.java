/*
 * Restores the chat-target label's normal background once the target list popup closes, undoing
 * the pressed look set when the list opened.
 */
package com.galmeto.meshow.room.poplayout;

import android.widget.PopupWindow;

import com.galmeto.meshow.R;

final class ChatEditDismissListener implements PopupWindow.OnDismissListener
{
	final EditChatClickListener owner;

	ChatEditDismissListener(EditChatClickListener editChatClickListener)
	{
		this.owner = editChatClickListener;
	}

	@Override
	public final void onDismiss()
	{
		owner.countView.setBackgroundResource(R.drawable.kk_chat_list_bg_normal);
	}
}
