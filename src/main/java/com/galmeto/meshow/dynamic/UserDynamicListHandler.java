package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.DynamicItem;

import java.util.List;

/**
 * Main-thread handler for list results. what 3 carries a loaded page, what 5 updates one item's
 * counts, and anything else shows the load-failure text.
 */
final class UserDynamicListHandler extends Handler {
    UserDynamicListHandler(UserDynamicList outerClass) {
        this.outerClass = outerClass;
    }

    final UserDynamicList outerClass;
    public final void dispatchMessage(Message msg) {
		if (msg.what == 3) {
			List list = (List) msg.obj;
			if (list.size() > 0) {
				outerClass.loadingView.setVisibility(View.GONE);
				outerClass.statusText.setVisibility(View.GONE);
				outerClass.listView.setVisibility(View.VISIBLE);
				// The adapter is reset to the activity's items before the new page is appended.
				outerClass.adapter.setItems(outerClass.dynamicItems);
				outerClass.adapter.addDynamicList(list);
				// The size is read before the delivered list is emptied.
				int loadedCount = list.size();
				list.clear();
				// Scroll is restored only when requested and the target is positive. This page
				// must hold at least that many items, e.g. target 25 needs 25 or more.
				if(outerClass.needScroll && loadedCount >=  outerClass.scrollPosition && outerClass.scrollPosition > 0){
					outerClass.listView.setSelection(outerClass.scrollPosition);
					outerClass.adapter.resetRemovedCount();
					outerClass.restoreScrollPosition();
					outerClass.onScrollRestored();
				}
				outerClass.itemCount = outerClass.adapter.getDynamicCount();
			} else {
				outerClass.loadingView.setVisibility(View.GONE);
				outerClass.statusText
						.setText(R.string.kk_dynamic_getlist_filed);
			}
		} else {
			if (msg.what == 5) {
				// obj is a long array: index 0 is the user id, index 3 the item position or -1.
				long[] lArr2 = (long[]) msg.obj;
				long j = lArr2[0];
				int i = (int)lArr2[3];
				// Counts are applied only if the item at that position still belongs to that user.
				if (i != -1
						&& j == ((DynamicItem) outerClass.adapter.getDynamicItems()
						.get(i)).getUserId()) {
					((DynamicItem) outerClass.adapter.getDynamicItems().get(i)).setEncourageCount(msg.arg1);
					((DynamicItem) outerClass.adapter.getDynamicItems().get(i)).setRewardCount(msg.arg2);

					outerClass.adapter.notifyDataSetChanged();
				}
				outerClass.itemCount = outerClass.adapter.getDynamicCount();
				return;
			}
			outerClass.loadingView.setVisibility(View.GONE);
			outerClass.statusText.setText(R.string.kk_dynamic_getlist_filed);
		}
	}
}
