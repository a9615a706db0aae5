package com.galmeto.meshow.main.liveroom;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MessageEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One page of StarLevelActivity: the live rooms of one star-level catalogue (the slot: 24, 25, 26
 * or 28), pulled down to refresh and loaded a page at a time. Its loading and retry views are
 * driven through the activity's ProgressMessageHandler.
 */
final class StarLevelPanel {

	static final int PAGE_SIZE = 20;

	final StarLevelActivity activity;
	final int slot;
	final PullToRefresh refreshView;
	final ListView listView;
	final RoomPairAdapter adapter;
	boolean loading;

	StarLevelPanel(StarLevelActivity activity, int slot, View page, LiveRoomCallback refreshCallback) {
		this.activity = activity;
		this.slot = slot;
		refreshView = (PullToRefresh) page.findViewById(R.id.refresh_root);
		refreshView.setOnRefreshListener(refreshCallback);
		listView = (ListView) page.findViewById(R.id.list);
		adapter = new RoomPairAdapter(activity, new RoomEntryClickListener(activity));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new StarLevelScrollListener(this));
	}

	/**
	 * Loads the catalogue again from its first room.
	 */
	final void refresh() {
		adapter.clear();
		post(1, 0);
		loadPage();
	}

	final void loadPage() {
		loading = HttpManager.getInstance().buildLiveRoomListRequest(slot, adapter.getRoomCount(), PAGE_SIZE) != null;
	}

	/**
	 * A catalogue reply (event 10002002) for this slot.
	 */
	final void onRooms(MessageEvent event) {
		loading = false;
		refreshView.setLastUpdateText(activity.getString(R.string.last_update,
				new SimpleDateFormat("HH:mm").format(new Date())));
		if (event.getRc() != 0) {
			if (adapter.getRoomCount() == 0) {
				post(3, ErrorMessages.getErrorMessage(event.getRc()));
			}
			return;
		}
		adapter.addRooms((ArrayList) event.getData(), event.getIntArg());
		if (adapter.getRoomCount() == 0) {
			post(2, 0);
		} else {
			activity.progressView(slot).setVisibility(View.GONE);
			activity.retryView(slot).setVisibility(View.GONE);
		}
	}

	private void post(int what, int arg1) {
		Message msg = activity.progressHandler.obtainMessage(what);
		msg.arg1 = arg1;
		msg.arg2 = slot;
		msg.sendToTarget();
	}
}
