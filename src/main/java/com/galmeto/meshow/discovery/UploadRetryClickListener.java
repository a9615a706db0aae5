/*
 * Retries a failed post upload when its state bar is tapped, and at once shows the uploading look
 * in the row with a refreshed time.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.room.mode.RoomModeManager;

final class UploadRetryClickListener implements View.OnClickListener {
	final DiscoveryAdapter adapter;
	final DynamicItem item;
	final long id;
	final ViewHolder holder;
	final DynamicItem item2;

	UploadRetryClickListener(DiscoveryAdapter adapter, DynamicItem item, long id, ViewHolder holder, DynamicItem item2) {
		this.adapter = adapter;
		this.item = item;
		this.id = id;
		this.holder = holder;
		this.item2 = item2;
	}

	@Override
	public final void onClick(View view) {
		// Acts only while the item is in state 2, so a tap does nothing once the state has
		// changed. resend takes the send time as the upload id and the adapter as the listener for
		// its progress callbacks.
		if (item.getUploadState() == 2) {
			RoomModeManager.getInstance().resend(this.id, this.adapter);
			this.holder.timeText.setText(MeshowUtil.formatTimeAgo(this.adapter.context, this.item2.getSendTime()));
			this.holder.itemStateImage.setVisibility(View.GONE);
			this.holder.itemStateText.setText(R.string.kk_discovery_uploading);
			this.holder.message.setOnLongClickListener(null);
		}

	}
}
