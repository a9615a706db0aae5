/*
 * Controls the search results panel inside a given root view. search() stores the keyword, shows
 * the searching state and enqueues a keyword request on a StatsBuffer. Replies arrive as
 * MessageEvents in onMessage, which fills the adapter and sends a state code to
 * SearchResultHandler to switch the visible widgets. show(), hide() and isShown() toggle the
 * panel, and release() frees the adapter's bitmaps.
 */
package com.galmeto.meshow.main.search;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageEvent;

import java.util.ArrayList;

public final class SearchResultView {

	public SearchResultView(Activity activity, View rootView) {
		shown = false;
		msgError = 2;
		msgEmpty = 3;
		msgResult = 4;
		searchManager = new StatsBuffer();
		handler = new SearchResultHandler(this);
		this.activity = activity;
		this.rootView = rootView;
		// With a null root view the widget and adapter fields stay null, and show() and hide()
		// skip the visibility change.
		if (rootView != null) {
			resultList = (ListView) rootView.findViewById(R.id.search_result_list);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			errorInfo = (TextView) rootView.findViewById(R.id.error_info);
			noDataLayout = ((LinearLayout) rootView.findViewById(R.id.searchresult_no_data));
			adapter = new SearchResultAdapter(activity, resultList);
			resultList.setAdapter(adapter);
			resultList.setOnItemClickListener(new ItemClickListener(this));
		}
	}

	final public void onMessage(MessageEvent event) {
		Logger.verbose("SearchResultView", "onMsg->" + event.getType());
		// the access token is no longer valid
		if(event.getResultCode() == 30001005){
			// The relogin dialog is skipped while the activity is finishing; the event is dropped
			// in either case.
			if(activity != null && !activity.isFinishing()){
				MeshowUtil.showReloginDialog(activity, activity.getString(R.string.app_name), 
						activity.getString(R.string.kk_error_http_invalid_token), false);
			}
			return;
		}
		switch (event.getType()) {
		default:
			break;
		case 10002008:
			int code = event.getResultCode();
			// Result code 0 carries the rows as an ArrayList. An empty list shows the empty
			// layout; otherwise the adapter copies the rows and the list becomes visible.
			if(code == 0) {
				ArrayList items = (ArrayList)event.getData();
				Logger.info("SearchResultView", "search rooms size=" + items.size());
				if (items == null || items.size() == 0) {
					handler.obtainMessage(msgEmpty).sendToTarget();
				} else {
					adapter.setItems(items);
					if (handler != null) {
						handler.sendEmptyMessage(msgResult);
					}
					// Clearing is done only after setItems has copied the rows into the adapter's
					// own list.
					items.clear();
				}
			}
			else{
				Logger.error("SearchResultView", "search room failed->"+code);
				// The failing code is mapped to a string resource id and sent as arg1, and the
				// handler turns it into error text with a retry link.
				int _e = ErrorMessages.getErrorMessage(code);
				Message msg = handler.obtainMessage(msgError);
				msg.what = msgError;
				msg.arg1 = _e;
				if (handler != null) {
					handler.sendMessage(msg);
				}
				return;
			}
			break;
		case 202:
			// Result 0 here only redraws the current rows, so getView repeats its avatar lookup.
			if (adapter != null && event.getResultCode() == 0) {
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	final public void hide() {
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
			shown = false;
		}
		// The StatsBuffer is flushed even when there is no root view.
		if (searchManager != null)
			searchManager.flush();
	}

	final public boolean isShown() {
		return shown;
	}

	public final void release() {
		if (adapter != null) {
			adapter.release();
		}
	}

	/**
	 * The keyword is kept for RetrySpan to resend, and the task is returned to the caller.
	 */
	public final ServerTask search(String keyword) {
		this.keyword = keyword;
		resultList.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		errorInfo.setVisibility(View.VISIBLE);
		errorInfo.setText(R.string.searching);
		ServerTask task = HttpManager.getInstance().buildKeywordRequest(keyword);
		searchManager.enqueue(task);
		return task;
	}

	final public void show() {
		if (rootView != null) {
			rootView.setVisibility(View.VISIBLE);
			shown = true;
		}
	}

	ListView resultList;
	ProgressBar progressBar;
	TextView errorInfo;
	LinearLayout noDataLayout;
	String keyword;
	SearchResultAdapter adapter;
	Activity activity;
	private View rootView;
	private boolean shown;
	private final int msgError;
	private final int msgEmpty;
	private final int msgResult;
	StatsBuffer searchManager;
	private Handler handler;
}
