/*
 * Lists the rooms of catalogue 17 in pages of 24. Each request starts at the adapter's room count,
 * so loading continues where the list ends. Replies come back through MessageDispatcher to
 * onResult, which keeps only this catalogue's list replies. loading and refreshPending make sure
 * only one request is out at a time. A refresh during a load is kept back until the reply to the
 * old request arrives. That reply is then dropped, and the first page is requested again.
 */
package com.galmeto.meshow.main.liveroom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * All popular anchors (catalogue 17, the home list's "popular" rows and its "more" link): two
 * rooms a row, pulled down to refresh, a page at a time; a tap enters the room.
 */
public class PopularStarsAreaActivity extends Activity implements ResultListener {

	/**
	 * Kept as a string because replies name their catalogue as a string; it is parsed to an int
	 * for the request.
	 */
	static final String CATALOGUE = "17";
	static final int PAGE_SIZE = 24;

	PullToRefresh refreshView;
	ListView listView;
	RoomPairAdapter adapter;
	AnimProgressBar loadingView;
	TextView emptyView;
	boolean loading;
	/**
	 * Set when refresh runs while a request is out; the reply that clears it is discarded.
	 */
	boolean refreshPending;
	private String dispatcherKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_popular_stars);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.tab_pop_zhubo);
		findViewById(R.id.left_bt).setOnClickListener(new PopularStarsCloseClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		TextView levels = (TextView) findViewById(R.id.right_bt_text);
		levels.setText(R.string.kk_star_level_title);
		levels.setVisibility(View.VISIBLE);
		levels.setOnClickListener(new StarLevelClickListener(this));
		refreshView = (PullToRefresh) findViewById(R.id.refresh_root);
		refreshView.setOnRefreshListener(new PopularStarsRefreshCallback(this));
		listView = (ListView) findViewById(R.id.list);
		adapter = new RoomPairAdapter(this, new RoomTileClickListener(this));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new PopularStarsScrollListener(this));
		loadingView = (AnimProgressBar) findViewById(R.id.loading_progress);
		loadingView.setRetryClickListener(new PopularStarsRetryClickListener(this));
		emptyView = (TextView) findViewById(R.id.empty_view);
		dispatcherKey = MessageDispatcher.getInstance().register(this);
		refresh();
	}

	/**
	 * Loads the list again from its first room.
	 */
	final void refresh() {
		// The rows are cleared before the check so the next request starts at room 0 either way.
		adapter.clear();
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showLoading();
		if (loading) {
			refreshPending = true;
			return;
		}
		loadPage();
	}

	final void loadPage() {
		// loading is true only if a task was built, so a failed build lets the next refresh or
		// scroll try again.
		loading = HttpManager.getInstance().buildLiveRoomListRequest(Integer.parseInt(CATALOGUE),
				adapter.getRoomCount(), PAGE_SIZE) != null;
	}

	@Override
	public final void onResult(MessageEvent event) {
		// Every dispatched message reaches this listener, so other types and other catalogues are
		// ignored here.
		if (event.getType() != 10002002 || !CATALOGUE.equals(event.getStringValue())) {
			return;
		}
		loading = false;
		if (refreshPending) {
			refreshPending = false;
			// The adapter is empty after the refresh, so this asks again from room 0.
			loadPage();
			return;
		}
		// Stamped with the current time, such as 14:05, even when the reply is an error.
		refreshView.setLastUpdateText(getString(R.string.last_update, new SimpleDateFormat("HH:mm").format(new Date())));
		if (event.getRc() != 0) {
			// An error with rooms already shown keeps them and shows nothing; the failure view
			// only replaces an empty list.
			if (adapter.getRoomCount() == 0) {
				loadingView.showLoadFailed(ErrorMessages.getErrorMessage(event.getRc()));
			}
			return;
		}
		loadingView.hideLoading();
		loadingView.setVisibility(View.GONE);
		adapter.addRooms((ArrayList) event.getData(), event.getIntArg());
		// The empty text shows only when a successful reply left the list with no rooms.
		emptyView.setVisibility(adapter.getRoomCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the key from register in onCreate, so replies stop reaching this activity once it
		// is destroyed.
		MessageDispatcher.getInstance().unregister(dispatcherKey);
		dispatcherKey = null;
	}
}
