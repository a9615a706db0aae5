/*
 * Updates the notice's remaining-character label after each edit; the other two callbacks do
 * nothing.
 */
package com.galmeto.meshow.room;

import android.text.Editable;
import android.text.TextWatcher;

import com.galmeto.meshow.R;

final class NoticeTextWatcher implements TextWatcher {
	final RoomAnnouncementActivity activity;

	NoticeTextWatcher(RoomAnnouncementActivity paramRoomAnnouncementActivity) {
		activity = paramRoomAnnouncementActivity;
	}

	@Override
	public final void afterTextChanged(Editable paramEditable) {
		if (paramEditable != null) {
			// The limit is 50: 37 characters give 13 left, and text longer than 50 gives a
			// negative count.
			int leftText = 50 - paramEditable.length();
			activity.noticeLeftText.setText(activity.getString(R.string.kk_room_notice_str_left, new Object[] { Integer.valueOf(leftText) }));
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence, int start, int before, int count) {
	}
}
