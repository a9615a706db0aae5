/*
 * Switches a SearchResultView between its list, progress bar, error text and empty layout
 * according to codes 2, 3 and 4 sent from SearchResultView.onMessage; any other code changes
 * nothing. It is built with the no-argument Handler constructor, so messages run on the looper of
 * the thread that created the view.
 */
package com.galmeto.meshow.main.search;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.MeshowUtil;

final class SearchResultHandler extends Handler {

	SearchResultHandler(SearchResultView searchresultview) {
		super();
		view = searchresultview;
	}

	@Override
	final public void dispatchMessage(Message msg) {
		String infoTmpl;
		String info;
		switch (msg.what) {
		default:
			break;
		// error: show the message with a clickable retry link
		case 2:
			view.resultList.setVisibility(View.GONE);
			view.progressBar.setVisibility(View.GONE);
			view.errorInfo.setVisibility(View.VISIBLE);
			infoTmpl = view.activity.getString(R.string.kk_please_retry);
			// arg1 must be a string resource id, which SearchResultView gets from ErrorMessages;
			// the retry prompt is appended after it.
			info = view.activity.getString(msg.arg1) + infoTmpl;
			SpannableString spannable = new SpannableString(info);
			// The RetrySpan runs from MeshowUtil.localeOffset of the full length to the end.
			// LinkMovementMethod is required for taps on the span to reach its onClick.
			spannable.setSpan(
					new RetrySpan(this),
					MeshowUtil.localeOffset(spannable.length()),
					spannable.length(),
					android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.errorInfo.setText(spannable);
			view.errorInfo.setMovementMethod(LinkMovementMethod.getInstance());
			view.noDataLayout.setVisibility(View.GONE);
			break;
		// no results
		case 3:
			view.resultList.setVisibility(View.GONE);
			view.progressBar.setVisibility(View.GONE);
			view.errorInfo.setVisibility(View.GONE);
			view.noDataLayout.setVisibility(View.VISIBLE);
			break;
		// results loaded
		case 4:
			view.resultList.setVisibility(View.VISIBLE);
			view.progressBar.setVisibility(View.GONE);
			view.errorInfo.setVisibility(View.GONE);
			view.noDataLayout.setVisibility(View.GONE);
			break;
		}
	}

	final SearchResultView view;
}
