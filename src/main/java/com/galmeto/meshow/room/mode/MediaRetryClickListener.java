/*
 * Retries the host's media send on click, but only when the item exists, its send state is 2 and
 * getNetworkType is not 0.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * Delegate invoked when user clicks retry icon.
 */
final class MediaRetryClickListener implements View.OnClickListener {
	final PhotoItemHolder host;

	MediaRetryClickListener(PhotoItemHolder parent) {
		this.host = parent;
	}

	@Override
	public final void onClick(View v) {
		if (host.mediaItem != null && host.mediaItem.getSendState() == 2
				&& MeshowUtil.getNetworkType(host.context) != 0) {
			host.mediaItem.retry();
			host.timeTag.setText(ChatTimeFormatter.formatChatTime(host.context, host.mediaItem.getPublishTime()));
			// Dropping both listeners leaves later clicks inert until they are set again.
			host.msgLayout.setOnLongClickListener(null);
			host.sendingIcon.setOnClickListener(null);
		}
	}
}
