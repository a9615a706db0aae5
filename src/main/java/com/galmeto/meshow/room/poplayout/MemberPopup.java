/*
 * Shows a dialog for one room member, with the member's name and buttons for gifting and chat.
 * Each tap closes the dialog and reports to actionListener with code 0 for the name, 1 for the
 * gift button and 2 for chat, along with the member's id, name and admin flag. The handlers read
 * the listener at the moment of the tap, so it can be set after show.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;

public class MemberPopup {
	String name;
	long userId;
	private static final String TAG = MemberPopup.class.getSimpleName();
	private Context context;

	/**
	 * 该成员是否是管理员
	 */
	boolean isAdmin = false;

	public MemberPopup(Context context, String name, long userId, boolean isAdmin) {
		this.context = context;
		this.name = name;
		this.userId = userId;
		this.isAdmin = isAdmin;
	}

	/**
	 * Each call builds a new dialog and a new view.
	 */
	public final void show() {
		final Dialog webDialog = new Dialog(context, R.style.Theme_KKDialog);

		View v = LayoutInflater.from(context).inflate(R.layout.kk_room_history_msg_mem_pop, null);

		TextView nameTextView = (TextView) v.findViewById(R.id.room_mem_name);
		nameTextView.setText(name);
		v.findViewById(R.id.room_mem_name).setOnClickListener(new MemberNameClickListener(this, webDialog));

		v.findViewById(R.id.send_gift_btn).setOnClickListener(new SendGiftMemberClickListener(this, webDialog));

		v.findViewById(R.id.chat_btn).setOnClickListener(new ChatMemberClickListener(this, webDialog));
		
		webDialog.setContentView(v);
		webDialog.show();
	}

	public final void setActionListener(MemberActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * 成员弹出层事件回调
	 */
	MemberActionListener actionListener;
}
