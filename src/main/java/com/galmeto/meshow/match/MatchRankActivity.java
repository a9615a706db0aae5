/*
 * Builds the rank screen from the intent extras, registers with MessageDispatcher and asks for the
 * first page through rankLoader. The reply comes back later as a MessageEvent in onResult, which
 * copies the rows and posts them, or a failure, to MatchRankHandler. The refreshing flag is set
 * when a request goes out and is cleared here only on failure. onDestroy unregisters, flushes
 * rankLoader and nulls the handler, so events that arrive later are dropped.
 */
package com.galmeto.meshow.match;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The full ranking of one match period ("matchId"), 20 rows a page up to 150. A pull or the
 * refresh button reloads from the top; a row enters the player's room.
 */
public class MatchRankActivity extends Activity implements ResultListener {

	/**
	 * Falls back to 0 when the intent has no "matchId"; every rank request carries it.
	 */
	long matchId;
	MatchRankAdapter adapter;
	MatchTipView tipView;
	boolean refreshing;
	/**
	 * Holds the queued rank requests; onDestroy flushes it.
	 */
	final StatsBuffer rankLoader = new StatsBuffer();
	private PullToRefreshForMatch refreshLayout;
	private ListView listView;
	private MatchRankHandler handler;
	/**
	 * The key returned by register; onDestroy needs it to unregister.
	 */
	private String callbackKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_match_rank);
		matchId = getIntent().getLongExtra("matchId", 0);
		String title = getIntent().getStringExtra("title");
		TextView titleView = (TextView) findViewById(R.id.kk_title_text);
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setText(R.string.kk_discovery_match);
		}
		findViewById(R.id.left_bt).setOnClickListener(new MatchRankCloseListener(this));
		findViewById(R.id.right_bt).setOnClickListener(new MatchRankRefreshListener(this));
		tipView = new MatchTipView(findViewById(R.id.loading_progress), (TextView) findViewById(R.id.message));
		refreshLayout = (PullToRefreshForMatch) findViewById(R.id.refresh_root);
		refreshLayout.setRefreshListener(new MatchRankLoadMoreListener(this));
		listView = (ListView) findViewById(R.id.match_rank_list);
		adapter = new MatchRankAdapter(this, getIntent().getIntExtra("promotionCount", 0), matchId);
		listView.setAdapter(adapter);
		handler = new MatchRankHandler(this);
		// Registering before refresh() lets the reply to the first request reach onResult.
		callbackKey = MessageDispatcher.getInstance().register(this);
		refresh();
	}

	/**
	 * Reloads the first page; its rows replace the ones shown.
	 */
	final void refresh() {
		// With network type 0 only the no-network tip is shown: nothing is queued and refreshing
		// is left as it was.
		if (MeshowUtil.getNetworkType(this) == 0) {
			showError(R.string.kk_error_no_network);
			return;
		}
		refreshing = true;
		// The spinner shows only on an empty list, so a reload keeps the old rows visible until
		// new ones arrive.
		if (adapter.getCount() == 0) {
			tipView.showLoading();
		}
		// Asks for offset 0 and 20 rows; when the builder returns null, nothing is queued.
		ServerTask st = HttpManager.getInstance().buildRankRequest(0, 20, matchId);
		if (st != null)
			rankLoader.enqueue(st);
	}

	final void showError(int textId) {
		tipView.showTip(textId);
	}

	@Override
	public final void onResult(MessageEvent event) {
		// handler is null after onDestroy, so replies arriving after the screen closes stop here.
		if (event.getType() != 10002027 || handler == null) {
			return;
		}
		// The top 10 that MatchInfoActivity asks for is not a page of this list.
		if ("0".equals(event.getStringValue()) && "10".equals(event.getExtraValue())) {
			return;
		}
		// Reached by both successful and failed replies, so the pull tip is cleared either way.
		refreshLayout.setTipText("");
		if (event.getResultCode() == 0) {
			// Null data becomes an empty list, so an empty page still takes the success path; the
			// handler gets its own copy of the rows.
			ArrayList list = event.getData() == null ? new ArrayList() : new ArrayList((ArrayList) event.getData());
			// arg1 is 0 and arg2 carries the event's arg.
			Message msg = handler.obtainMessage(22, 0, event.getArg(), list);
			handler.sendMessage(msg);
		} else {
			refreshing = false;
			handler.sendEmptyMessage(23);
		}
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
		MessageDispatcher.getInstance().unregister(callbackKey);
		rankLoader.flush();
		// Nulling the handler is what makes onResult drop any event that arrives later.
		handler = null;
		adapter.clearData();
		adapter.cancelImageLoading();
	}
}
