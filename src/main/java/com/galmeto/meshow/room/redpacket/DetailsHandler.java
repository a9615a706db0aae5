/*
 * Applies the result of loading the rob list to the details screen. Message 1 hides the loading
 * view and stores a non-null list in the activity's robList. It then shows the empty view for an
 * empty list, or shows the list, loads the header image and pushes the rows into the adapter.
 * Message 2 hides the loading view and shows the empty view.
 */
package com.galmeto.meshow.room.redpacket;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

final class DetailsHandler extends Handler {
	final RedPacketDetailsActivity activity;

	DetailsHandler(RedPacketDetailsActivity redPacketDetailsActivity) {
		activity = redPacketDetailsActivity;
	}

	@Override
	public final void dispatchMessage(Message msg_0) {
		switch (msg_0.what) {
		
		case 1: // '\001'
			// A message without a list keeps the robList already on the activity and redraws from
			// it.
			if (msg_0.obj != null)
				activity.robList = (ArrayList) msg_0.obj;
			activity.loadingView.setVisibility(View.GONE);
			if (activity.robList != null && activity.robList.size() == 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
			} else if (activity.robList != null && activity.robList.size() > 0) {
				activity.emptyView.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(RedPacketDetailsActivity.headUrl))
					activity.imageLoader.loadImage(RedPacketDetailsActivity.headUrl, activity.headView);
				if (activity.adapter != null)
					activity.adapter.setItems(activity.robList);
			}
			break;
			

		case 2: // '\002'
			activity.loadingView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
