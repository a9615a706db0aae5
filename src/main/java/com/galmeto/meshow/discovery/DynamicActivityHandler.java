/*
 * Applies list and reward replies that DynamicActivity posts, on the main thread where the
 * activity created it, by writing the activity's package-private views, list and adapter directly.
 */
package com.galmeto.meshow.discovery;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.DynamicItem;

import java.util.ArrayList;

final class DynamicActivityHandler extends Handler {
	
	final DynamicActivity activity;
	
	DynamicActivityHandler(DynamicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void dispatchMessage(Message msg) {
		
		switch (msg.what) {
		case DynamicActivity.ROOM_LIST_REFRESH:
			int pageSize = msg.arg1;
			int totalNum = msg.arg2;
			ArrayList data = (ArrayList) msg.obj;
			// arg1 is the page index from onResult, so a page-0 reply changes no views; it only
			// clears the session flag.
			if ((pageSize > 0)) {
				activity.dynamicList = data;
				// An empty page shows the empty view and keeps the adapter's existing rows.
				if(activity.dynamicList.size() == 0) {
					activity.emptyView.setVisibility(View.VISIBLE);
				} else {
				activity.listView.setVisibility(View.VISIBLE);
				activity.emptyView.setVisibility(View.GONE);
				activity.adapter.setTotalCount(totalNum);
				activity.adapter.appendData(activity.dynamicList);
				activity.adapter.notifyDataSetChanged();
				}
				activity.loadingView.setVisibility(View.GONE);
				
			}
			UserSession.getInstance().setDynamicChanged(false);
			
			break;

		case DynamicActivity.ROOM_FULL_REFRESH:
			
			long[] temp = (long[]) msg.obj;
			// obj must be a long[] of at least four entries; index 1 is not read.
			long authorId = Long.valueOf(temp[0]);
			int actionType = (int)temp[2];
			int position = (int)temp[3];
			
			// The row is updated only if the position is valid, the action is 0, and the author id
			// (the reward's receiver) still matches. This keeps a row that has shifted from
			// receiving the counts.
			if(position!=-1&&actionType==0&&authorId == ((DynamicItem) activity.adapter.getItems().get(position)).getUserId()) {
				((DynamicItem) activity.adapter.getItems().get(position)).setEncourageCount(msg.arg1);
				((DynamicItem) activity.adapter.getItems().get(position)).setRewardCount(msg.arg2);
				// Refreshes only the row that passed the check and marks the session data changed.
				activity.adapter.refresh();
				UserSession.getInstance().setDynamicChanged(true);
			}
			
			break;
			
		default:
			break;
		}
		
	}
}
