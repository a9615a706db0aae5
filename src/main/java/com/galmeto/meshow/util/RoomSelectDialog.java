package com.galmeto.meshow.util;

import android.content.Context;

import com.galmeto.meshow.R;
import com.galmeto.meshow.widget.DialogBuilder;

/**
 * Offers to enter a room (the account's default room after sign-in); the listener gets the
 * answer, and a dismissal without a choice counts as no.
 */
public final class RoomSelectDialog {
	private final Context context;
	final long roomId;
	final int roomType;
	OnRoomSelectListener listener;
	boolean answered;

	public RoomSelectDialog(Context context, long roomId, int roomType) {
		this.context = context;
		this.roomId = roomId;
		this.roomType = roomType;
	}

	public void setOnSelectListener(OnRoomSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.kk_enter_room);
		builder.setPositiveButton(R.string.kk_enter_room, new RoomSelectClickListener(this, true));
		builder.setNegativeButton(R.string.kk_cancel, new RoomSelectClickListener(this, false));
		builder.setOnDismissListener(new RoomSelectDismissListener(this));
		builder.create().show();
	}

	void answer(boolean enter) {
		if (!answered) {
			answered = true;
			if (listener != null) {
				listener.onRoomSelected(enter, roomId, roomType);
			}
		}
	}
}
