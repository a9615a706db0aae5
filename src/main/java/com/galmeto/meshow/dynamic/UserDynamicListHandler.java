/*
 * Applies load results to the dynamic list screen. what 3 adds a loaded page, what 5 updates one
 * item's reward counts, and any other what shows the load-failed text. It overrides
 * dispatchMessage, so every message is handled here rather than in handleMessage.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.DynamicItem;

import java.util.List;

final class UserDynamicListHandler extends Handler {
    UserDynamicListHandler(UserDynamicList activity) {
        this.activity = activity;
    }

    final UserDynamicList activity;
    public final void dispatchMessage(Message msg) {
		if (msg.what == 3) {
			List list = (List) msg.obj;
			// An empty page is treated like a failure and shows the failed text.
			if (list.size() > 0) {
				activity.loadingView.setVisibility(View.GONE);
				activity.statusText.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				activity.adapter.setItems(activity.dynamicItems);
				activity.adapter.addDynamicList(list);
				// The size is saved before the list is cleared, so the scroll check below still
				// sees it.
				int loadedCount = list.size();
				list.clear();
				// Scroll restore needs 0 < scrollPosition <= loadedCount. With 20 loaded, position
				// 15 jumps to row 15, while position 25 does nothing.
				if(activity.needScroll && loadedCount >=  activity.scrollPosition && activity.scrollPosition > 0){
					activity.listView.setSelection(activity.scrollPosition);
					activity.adapter.resetRemovedCount();
					activity.restoreScrollPosition();
					activity.onScrollRestored();
				}
				activity.itemCount = activity.adapter.getDynamicCount();
			} else {
				activity.loadingView.setVisibility(View.GONE);
				activity.statusText
						.setText(R.string.kk_dynamic_getlist_filed);
			}
		} else {
			if (msg.what == 5) {
				// rewardInfo[0] holds the author's user ID and rewardInfo[3] the row, while arg1
				// and arg2 carry the encourage and reward counts.
				long[] rewardInfo = (long[]) msg.obj;
				long userId = rewardInfo[0];
				int position = (int)rewardInfo[3];
				// The row is updated only if its item belongs to the user in rewardInfo[0].
				if (position != -1
						&& userId == ((DynamicItem) activity.adapter.getDynamicItems()
						.get(position)).getUserId()) {
					((DynamicItem) activity.adapter.getDynamicItems().get(position)).setEncourageCount(msg.arg1);
					((DynamicItem) activity.adapter.getDynamicItems().get(position)).setRewardCount(msg.arg2);

					activity.adapter.notifyDataSetChanged();
				}
				activity.itemCount = activity.adapter.getDynamicCount();
				// Returning here skips the failure text below.
				return;
			}
			activity.loadingView.setVisibility(View.GONE);
			activity.statusText.setText(R.string.kk_dynamic_getlist_filed);
		}
	}
}
