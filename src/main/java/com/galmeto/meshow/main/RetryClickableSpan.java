/*
 * Retry link inside the FansOrFollows error text: a tap shows the list with a loading message and
 * requests the current page again for the active type.
 */
package com.galmeto.meshow.main;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;

final class RetryClickableSpan extends ClickableSpan {
	final FansOrFollowsHandler handler;

	RetryClickableSpan(FansOrFollowsHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View widget) {
		ServerTask task;
		Logger.info("FansOrFollows", "txt onClick and retry");
		handler.activity.loadingView.setVisibility(View.GONE);
		handler.activity.listView.setVisibility(View.VISIBLE);
		handler.activity.emptyView.setVisibility(View.VISIBLE);
		handler.activity.emptyView.setText(R.string.kk_loading);
		if (FansOrFollows.type == 10003004) {
			task = HttpManager.getInstance().buildSeatRequest(FansOrFollows.userId,
					handler.activity.pager.getCurrentPage() + 1);
			if (task != null)
				FansOrFollows.resultHandler.enqueue(task);
		} else if (FansOrFollows.type == 10003003) {
			task = HttpManager.getInstance().buildMuteRequest(FansOrFollows.userId,
							handler.activity.pager.getCurrentPage() + 1, false);
			if (task != null)
				FansOrFollows.resultHandler.enqueue(task);
		}
	}
}
