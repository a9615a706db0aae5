/*
 * Handler that applies history-load results to the viewed-rooms screen. Message 23 carries the
 * room list to show, and message 24 reports a failed load. Both are ignored until the activity's
 * adapter exists, and both read and change the activity's package-visible fields directly.
 */
package com.galmeto.meshow.viewed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;

final class HistoryHandler extends Handler {
	final ViewedActivity activity;

	HistoryHandler(ViewedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message message) {
		if (activity.adapter != null) {
			switch (message.what) {
			case 24:
				// Marks the history for reload so that the next loadHistory fetches it again.
				UserSession.getInstance().setNeedReloadHistory(true);
				// An empty list gets the retry panel; a list with rows keeps them, shows a toast
				// and stops any load-more indicator.
				if (activity.adapter.getCount() <= 0) {
					activity.showLoadError(R.string.kk_get_hall_list_fail_tips);
				} else {
					MeshowUtil.showToastRes(activity,
							R.string.kk_get_hall_list_fail_tips);
					if (activity.adapter.isLoadingMore()) {
						activity.adapter.hideLoadingMore();
					}
				}
				break;
			case 23:
				ArrayList<RoomInfo> roomInfos = (ArrayList<RoomInfo>) message.obj;
				// Only an arg1 of zero resets the count; both senders in the activity pass zero.
				if (message.arg1 == 0) {
					activity.count = 0;
				}
				activity.progressBar.hideLoading();
				// A non-empty list sets the total to its size and appends it; an empty one shows
				// the no-data view and hides the clear button.
				if (roomInfos.size() > 0) {
					activity.adapter.setTotalCount(roomInfos.size());
					activity.adapter.addData(roomInfos);
					activity.clearButton.setVisibility(View.VISIBLE);
				} else {
					activity.noDataView.setVisibility(View.VISIBLE);
					activity.clearButton.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
	}
}
