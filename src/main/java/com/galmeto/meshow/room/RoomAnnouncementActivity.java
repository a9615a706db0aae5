/*
 * Lets the room owner edit the room notice and pushes it over the open chat room's socket. The
 * text arrives in an intent extra, a watcher on the field keeps the counter, and the save, clear
 * and back buttons call back into this activity. Sending goes through the ChatRoom held in
 * ChatRoom.currentActivity, so it only works while that room is the current activity and
 * connected.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * The owner edits the room notice (at most 50 characters); save and clear go to the room over its
 * socket (10010226).
 */
public class RoomAnnouncementActivity extends Activity {

	TextView noticeLeftText;
	EditText noticeEdit;
	long roomId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_announcement);
		roomId = getIntent().getLongExtra("com.galmeto.meshow.room.RoomAannouncementActivity.roomId", 0);
		String notice = getIntent().getStringExtra("com.galmeto.meshow.room.RoomAannouncementActivity.roomAnnouncement");
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_room_notice_str);
		noticeLeftText = (TextView) findViewById(R.id.num_str);
		noticeEdit = (EditText) findViewById(R.id.edt_input);
		noticeEdit.addTextChangedListener(new NoticeTextWatcher(this));
		noticeEdit.setText(notice == null ? "" : notice);
		findViewById(R.id.left_bt).setOnClickListener(new CloseAnnouncementListener(this));
		findViewById(R.id.right_bt).setOnClickListener(new NoticeSaveListener(this));
		findViewById(R.id.btn_delete_pwd).setOnClickListener(new NoticeClearListener(this));
	}

	final void saveNotice() {
		String notice = noticeEdit.getText().toString().trim();
		// The limit applies after trimming, so 52 characters with a leading and a trailing space
		// pass as 50.
		if (notice.length() > 50) {
			MeshowUtil.showToastRes(this, R.string.kk_room_notice_str_hint);
			return;
		}
		if (send(notice)) {
			finish();
		}
	}

	final void clearNotice() {
		noticeEdit.setText("");
		// The clear is sent while the activity stays open; a failed send only shows the toast.
		send("");
	}

	private boolean send(String notice) {
		if (!(ChatRoom.currentActivity instanceof ChatRoom) || !((ChatRoom) ChatRoom.currentActivity).isSocketConnected()) {
			MeshowUtil.showToastRes(this, R.string.kk_room_not_connected);
			return false;
		}
		((ChatRoom) ChatRoom.currentActivity).sendMessage(ChatMessageFactory.buildNoticeMessage(notice));
		return true;
	}
}
