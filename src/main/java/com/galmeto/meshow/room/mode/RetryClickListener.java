/*
 * Retries the holder's video send on click, but only when the item exists, its send state is 2 and
 * getNetworkType is not 0. VideoDynamicHolder.onSendFailed installs this listener on the sending
 * icon.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * When network is available, retry sending media item.
 */
final class RetryClickListener implements View.OnClickListener {
	final VideoDynamicHolder holder;
	
	RetryClickListener(VideoDynamicHolder parent){
		holder = parent;
	}
	
	@Override
	public final void onClick(View v) {
		if (holder.mediaItem != null && holder.mediaItem.getSendState() == 2
				&& MeshowUtil.getNetworkType(holder.context) != 0) {
			holder.mediaItem.retry();
			holder.timeTag.setText(ChatTimeFormatter.formatChatTime(holder.context, holder.mediaItem.getPublishTime()));
			holder.msgLayout.setOnLongClickListener(null);
			// Later clicks do nothing until a listener is set again.
			holder.sendingIcon.setOnClickListener(null);
		}
	}
}
