/*
 * Loads a room's weekly gift rank and shows it in a list. onCreate wires the views, puts an
 * adapter on the list and registers with MessageDispatcher before calling load, which sends
 * message 2 to StarRankHandler and asks HttpManager for the room's list. The answer arrives in
 * onResult: it fills rankItems and refreshes the adapter, or sends the handler a message carrying
 * a string resource. onSpanClicked runs load again, and onDestroy unregisters the dispatcher key.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.GiftRankItem;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * The gift stars of the week for a room (extra "roomId", HTTP 10005025): each gift with its
 * count, rank and level. A failed load offers a retry link.
 */
public class RoomStarRankActivity extends Activity implements ResultListener {

	static final String TAG = RoomStarRankActivity.class.getSimpleName();

	/**
	 * Refilled in place by onResult, which then notifies the adapter.
	 */
	ArrayList<GiftRankItem> rankItems = new ArrayList<GiftRankItem>();
	StarImageLoader imageLoader;
	View resultLayout;
	View loadingLayout;
	View progressView;
	TextView messageText;
	private long roomId;
	private StarRankAdapter adapter;
	private Handler handler;
	private String listenerKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_star_rank);
		// Without the extra this is 0, and the request goes out for room 0.
		roomId = getIntent().getLongExtra("roomId", 0);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_room_week_start_rank_title);
		findViewById(R.id.left_bt).setOnClickListener(new FinishClickListener(this));
		resultLayout = findViewById(R.id.rrl_layout);
		loadingLayout = findViewById(R.id.progress_center);
		progressView = findViewById(R.id.progress_bar_h);
		messageText = (TextView) findViewById(R.id.empty_text);
		// The icon size is 40 times the density, but never below 40: density 1.5 gives 60, and
		// 0.75 gives 40.
		imageLoader = new StarImageLoader(new ImageLoader(this, (int) (40 * Math.max(1, AppPaths.displayDensity))));
		adapter = new StarRankAdapter(this);
		((ListView) findViewById(R.id.room_star_list)).setAdapter(adapter);
		handler = new StarRankHandler(this);
		// Registering before load means the result cannot arrive before this listener is in place.
		// The key is kept for onDestroy.
		listenerKey = MessageDispatcher.getInstance().register(this);
		load();
	}

	private void load() {
		handler.sendEmptyMessage(2);
		HttpManager.getInstance().buildCategoryRequest(roomId);
	}

	/** The retry link of a failed load. */
	final void onSpanClicked() {
		load();
	}

	@Override
	public void onResult(MessageEvent event) {
		// Results of other request types also reach this listener and are ignored here.
		if (event.getType() != 10005025) {
			return;
		}
		// A non-zero code and a payload that is not a list both go to the failure branch.
		if (event.getResultCode() == 0 && event.getJsonData() instanceof ArrayList) {
			rankItems.clear();
			rankItems.addAll((ArrayList<GiftRankItem>) event.getJsonData());
			adapter.notifyDataSetChanged();
			loadingLayout.setVisibility(View.GONE);
			if (rankItems.isEmpty()) {
				handler.obtainMessage(1, R.string.kk_room_week_start_rank_none, 0).sendToTarget();
			} else {
				resultLayout.setVisibility(View.GONE);
			}
		} else {
			handler.obtainMessage(3, R.string.kk_load_failed, 0).sendToTarget();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters only when a key was obtained.
		if (listenerKey != null) {
			MessageDispatcher.getInstance().unregister(listenerKey);
		}
		super.onDestroy();
	}
}
