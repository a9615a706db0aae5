/*
 * Clickable tail of the error text built by SearchResultHandler. A tap hides the list and shows
 * the progress bar with a loading message. It then enqueues a new keyword request on the view's
 * StatsBuffer, using the keyword stored by the last SearchResultView.search call.
 */
package com.galmeto.meshow.main.search;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;

final class RetrySpan extends ClickableSpan {

	RetrySpan(SearchResultHandler searchresulthandler) {
		super();
		handler = searchresulthandler;
	}

	final public void onClick(View widget) {
		Logger.info("SearchResultView", "txt onClick and retry");
		handler.view.resultList.setVisibility(View.GONE);
		handler.view.progressBar.setVisibility(View.VISIBLE);
		handler.view.errorInfo.setVisibility(View.VISIBLE);
		handler.view.errorInfo.setText(R.string.kk_loading);
		ServerTask task = HttpManager.getInstance().buildKeywordRequest(handler.view.keyword);
		handler.view.searchManager.enqueue(task);
	}

	final SearchResultHandler handler;
}
