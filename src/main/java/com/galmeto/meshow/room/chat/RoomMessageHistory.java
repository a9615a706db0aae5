package com.galmeto.meshow.room.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.net.socket.SocketClient;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.poplayout.MemberActionListener;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.widget.DialogBuilder;

import java.util.ArrayList;

/**
 * The room's message history: the lines the public (tab 0) or private (tab 1) chat panel
 * received, newest at the bottom, 30 more each time the top row is reached. Extras: tab, start
 * (the oldest line the panel shows; 0 or less: no bound), ishd (landscape: a tapped name is handed
 * back to the room as the result), nickname (the room owner, the title of the private tab).
 */
public class RoomMessageHistory extends Activity {
	static final String TAG = RoomMessageHistory.class.getSimpleName();
	static final Object lock = new Object();
	static final ArrayList messages = new ArrayList();
	static int count;
	static boolean loading;
	static boolean loadingMore;
	static int tabIndex;
	static boolean pickMode;
	static RoomMessageHistory activity;
	static final MemberActionListener actionListener = new HistoryMemberActionListener();
	static ListView listView;
	static View loadingView;
	static TextView emptyView;
	static View tipView;
	public static final RoomHistoryStore historyStore = new RoomHistoryStore();
	private static SocketClient roomSocket;
	private static Handler handler;
	private static final NameClickListener nameListener = new HistoryNameClickListener();

	private HistoryAdapter adapter;
	private long startTime;

	/** The room's connection while the history is open (the lines themselves are kept here). */
	public static void setRoomSocket(SocketClient socket) {
		roomSocket = socket;
	}

	/** Loads the next page, the 30 lines before time, for the tab shown. */
	static void loadHistoryBefore(long time) {
		if (activity == null || handler == null) {
			return;
		}
		Context roomContext = ChatRoom.currentActivity != null ? ChatRoom.currentActivity : activity;
		ArrayList records = historyStore.getBefore(ChatMessageFactory.getRoomId(), tabIndex, time, 30);
		ArrayList page = new ArrayList();
		for (int i = 0; i < records.size(); i++) {
			page.add(((HistoryRecord) records.get(i)).toMessage(roomContext, nameListener));
		}
		Logger.info(TAG, "history page " + page.size() + " before " + time + " socket " + roomSocket);
		handler.sendMessage(handler.obtainMessage(1, tabIndex, 0, page));
	}

	/** Called with lock held after a page was added. */
	static void refreshMessages(ArrayList list) {
		loadingMore = false;
		if (activity != null && activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		pickMode = intent.getBooleanExtra("ishd", false);
		if (pickMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.kk_room_message_history);
		activity = this;
		handler = new RoomHistoryHandler();
		tabIndex = intent.getIntExtra("tab", 0);
		startTime = intent.getLongExtra("start", -1);
		String nickname = intent.getStringExtra("nickname");
		TextView title = (TextView) findViewById(R.id.kk_title_text);
		title.setText(tabIndex == 1 && nickname != null ? nickname : getString(R.string.kk_room_history));
		findViewById(R.id.left_bt).setOnClickListener(new RoomHistoryCloseListener(this));
		findViewById(R.id.right_bt).setOnClickListener(new RoomHistoryClearClickListener(this));
		findViewById(R.id.retry_btn).setOnClickListener(new RoomHistoryRefreshListener(this));
		listView = (ListView) findViewById(R.id.listview);
		loadingView = findViewById(R.id.loading_view);
		emptyView = (TextView) findViewById(R.id.empty_text);
		tipView = findViewById(R.id.tip);
		tipView.setVisibility(View.GONE);
		adapter = new HistoryAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HistoryRowClickListener(this));
		reloadHistory();
	}

	/** Starts over from the newest line (or the start the room gave). */
	final void reloadHistory() {
		synchronized (lock) {
			messages.clear();
			count = 0;
			loading = true;
			loadingMore = false;
		}
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadHistoryBefore(startTime > 0 ? startTime + 1 : Long.MAX_VALUE);
	}

	/** Asks before the room's history is cleared. */
	final void confirmClear() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setMessage(R.string.kk_clear_room_message);
		builder.setPositiveButton(R.string.kk_ok, new RoomHistoryClearConfirmListener(this));
		builder.setNegativeButton(R.string.kk_cancel, new HistoryDismissListener(this));
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
			handler.removeCallbacksAndMessages(null);
			synchronized (lock) {
				messages.clear();
				count = 0;
			}
			activity = null;
			listView = null;
			loadingView = null;
			emptyView = null;
			tipView = null;
			roomSocket = null;
		}
		super.onDestroy();
	}
}
