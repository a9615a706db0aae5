package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * The failed icon of a news row sends its message again (only from send state 2 and with a
 * network).
 */
final class NewsRetryClickListener implements View.OnClickListener {
	final PictureAudioView holder;
	final NewsMessage item;

	NewsRetryClickListener(PictureAudioView holder, NewsMessage item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		if (item.getSendState() == 2 && MeshowUtil.getNetworkType(holder.context) != 0) {
			item.retry();
			holder.timeTag.setText(ChatTimeFormatter.formatChatTime(holder.context, item.getPublishTime()));
			holder.msgLayout.setOnLongClickListener(null);
			holder.sendingIcon.setOnClickListener(null);
		}
	}
}
