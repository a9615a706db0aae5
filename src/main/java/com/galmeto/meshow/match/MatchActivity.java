/*
 * Lists matches page by page: onCreate wires the pull layout and message view, registers with
 * MessageDispatcher and calls refresh. refresh swaps in a fresh MatchListAdapter and queues the
 * first-page request on pageLoader. onResult accepts only events of type 10002025 while handler is
 * set, ends any pull, and passes each page to MatchMessageHandler as message 22, or a failure as
 * 23. onDestroy unregisters, flushes pending requests and nulls handler so late replies are
 * dropped.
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
 * The list of matches, 10 at a time; the load-more row asks for the next page and a pull reloads
 * from the start. A tap opens MatchInfoActivity.
 */
public class MatchActivity extends Activity implements ResultListener {

	MatchListAdapter listAdapter;
	PullToRefreshForMatch refreshLayout;
	private ListView listView;
	private View progressView;
	private TextView messageView;
	private MatchMessageHandler handler;
	private final StatsBuffer pageLoader = new StatsBuffer();
	private String callbackKey;
	/** Set by a pull, so the reply ends the pull. */
	boolean pulled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_match_list);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_discovery_match);
		findViewById(R.id.left_bt).setOnClickListener(new MatchBackClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		refreshLayout = (PullToRefreshForMatch) findViewById(R.id.refresh_root);
		refreshLayout.setRefreshListener(new MatchListRefreshListener(this));
		listView = (ListView) findViewById(R.id.match_list);
		progressView = findViewById(R.id.loading_progress);
		messageView = (TextView) findViewById(R.id.message);
		messageView.setOnClickListener(new MatchActivityClickListener(this));
		handler = new MatchMessageHandler(this);
		callbackKey = MessageDispatcher.getInstance().register(this);
		refresh();
	}

	/**
	 * Starts again from the first page with a fresh adapter, so rows already shown are not
	 * repeated.
	 */
	final void refresh() {
		if (MeshowUtil.getNetworkType(this) == 0) {
			showMessage(R.string.kk_error_no_network);
			return;
		}
		// The old adapter is told to cancel loading and release its images before it is replaced.
		if (listAdapter != null) {
			listAdapter.cancelLoading();
			listAdapter.releaseImages();
		}
		listAdapter = new MatchListAdapter(this);
		listView.setAdapter(listAdapter);
		// A pull leaves the message and progress views as they are; other refreshes hide the
		// message and show the progress view.
		if (!pulled) {
			messageView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		ServerTask task = HttpManager.getInstance().buildQuantityRequest(0, 10);
		if (task != null)
			pageLoader.enqueue(task);
	}

	final void showMessage(int textId) {
		progressView.setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(textId);
	}

	@Override
	public final void onResult(MessageEvent event) {
		if (event.getType() != 10002025 || handler == null) {
			return;
		}
		progressView.setVisibility(View.GONE);
		// The pull flag is cleared on any reply, success or failure, and the tip text emptied.
		if (pulled) {
			pulled = false;
			refreshLayout.setTipText("");
		}
		if (event.getResultCode() == 0) {
			messageView.setVisibility(View.GONE);
			// A null page becomes an empty list, so the handler always receives a list.
			ArrayList list = event.getData() == null ? new ArrayList() : new ArrayList((ArrayList) event.getData());
			// The no-data text shows only when the page is empty and the adapter has no rows:
			// right after refresh the fresh adapter counts 0, so an empty first page shows it,
			// while an empty page after shown rows leaves those rows in view.
			if (list.size() == 0 && listAdapter.getCount() == 0) {
				showMessage(R.string.kk_no_data);
			}
			// Message 22 carries 0 in arg1, the event's arg in arg2 and the copied page as obj.
			Message msg = handler.obtainMessage(22, 0, event.getArg(), list);
			handler.sendMessage(msg);
		} else {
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
		pageLoader.flush();
		handler = null;
		if (listAdapter != null) {
			listAdapter.cancelLoading();
			listAdapter.releaseImages();
		}
	}
}
