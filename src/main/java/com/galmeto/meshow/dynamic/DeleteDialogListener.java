/*
 * Positive-button handler of the delete confirmation. It calls HttpManager's buildShareRequest
 * with the item's id, removes the item from the adapter's list and redraws the rows, and finishes
 * the host activity once the list is empty.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.DynamicItem;

final class DeleteDialogListener implements DialogInterface.OnClickListener {

	final DynamicAdapter adapter;
	final Handler handler;
	final DynamicItem dynamicInfo;

	DeleteDialogListener(DynamicAdapter adapter, Handler handler, DynamicItem dynamicInfo) {
		this.adapter = adapter;
		this.handler = handler;
		this.dynamicInfo = dynamicInfo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Everything here, the dismissal included, runs only when a Handler was passed in;
		// DynamicAdapter passes view.getHandler(), which is null for a detached view.
		if (handler != null) {
			HttpManager.getInstance().buildShareRequest(dynamicInfo.getDynamicId());
			adapter.mDynamicList.remove(dynamicInfo);
			adapter.notifyDataSetChanged();
			// mContext must be an Activity at this point; an emptied list closes the screen
			// instead of showing an empty feed.
			if (adapter.mDynamicList.size() == 0) {
				((Activity) adapter.mContext).finish();
			}
			dialog.dismiss();
		}
	}
}
