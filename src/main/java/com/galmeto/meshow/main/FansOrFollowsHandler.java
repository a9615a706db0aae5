/*
 * Switches the FansOrFollows screen between its loading, list and empty-text views by message
 * code, and code 1 also starts the first page request. The request kind comes from the static
 * FansOrFollows.type, and the task that is built is queued on the shared resultHandler. Code 2
 * shows an error text whose clickable retry span is handled by RetryClickableSpan.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;

final class FansOrFollowsHandler extends Handler {
	final FansOrFollows activity;

	FansOrFollowsHandler(FansOrFollows activity) {
		this.activity = activity;
	}

	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		// For this code, msg.arg1 must be a string resource id, because it is passed to setText as
		// one.
		case 3:
			activity.loadingView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.emptyView.setText(msg.arg1);
			return;
			
		case 1:
			activity.loadingView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.emptyView.setText(R.string.kk_loading);
			// Page 1 is requested here; a type that matches neither constant sends no request, and
			// the loading text stays on screen.
			if (FansOrFollows.type == 10003004) {
				ServerTask task = HttpManager.getInstance().buildSeatRequest(
						FansOrFollows.userId, 1);
				if (task != null) {
					FansOrFollows.resultHandler.enqueue(task);
				}
			} else if (FansOrFollows.type == 10003003) {
				ServerTask task = HttpManager.getInstance().buildMuteRequest(
						FansOrFollows.userId, 1, false);
				if (task != null) {
					FansOrFollows.resultHandler.enqueue(task);
				}
			}
			return;
			
		case 4:
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.GONE);
			return;
			
		case 2:
			activity.loadingView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);

			String retry = activity.getString(R.string.kk_please_retry);
			// For this code, msg.arg1 is likewise a string resource id, and the retry text is
			// appended to it.
			String txt = activity.getString(msg.arg1) + retry;
			SpannableString spanText = new SpannableString(txt);
			spanText.setSpan(
					new RetryClickableSpan(this),
					MeshowUtil.localeOffset(spanText.length()),
					spanText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity.emptyView.setText(spanText);
			// LinkMovementMethod is what passes taps on to the span, so without it the retry text
			// would not respond.
			activity.emptyView.setMovementMethod(LinkMovementMethod.getInstance());
			return;
			
		// Any other code changes nothing.
		default:
			break;
		}
	}
}
