/*
 * Handles match-list messages on the main thread: what 22 appends a page, with arg2 as the total
 * count, and what 23 reports a failed load.
 */
package com.galmeto.meshow.match;

import android.os.Handler;
import android.os.Message;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.List;

final class MatchMessageHandler extends Handler {

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {

		// a page of matches arrived
		case 22:
			List newData = (List) msg.obj;
			if (newData.size() > 0) {
				activity.listAdapter.appendItems(newData, msg.arg2);
				activity.refreshLayout.updateHeader();
				// addAll has already copied the elements into the adapter's ArrayList, so clearing
				// this list leaves the adapter's rows in place.
				newData.clear();
			} else {
				activity.refreshLayout.setTipText(activity.getString(R.string.match_info_tip));
			}

			break;
		// loading the matches failed
		case 23:
			// When nothing is loaded, a full message replaces the list; otherwise the load-more
			// row is hidden and reset, so reaching it again retries.
			if (activity.listAdapter.getCount() <= 0) {
				activity.showMessage(R.string.match_getdata_fail_tips);
			} else {
				activity.listAdapter.clearLoadMore();
				MeshowUtil.showToastRes(activity, R.string.match_getdata_fail_tips);
			}
			break;
		}
	}

	MatchMessageHandler(MatchActivity activity) {
		super();
		this.activity = activity;
	}

	final MatchActivity activity;

}
