/*
 * Click handler that opens MessageDetailedImage for one news message. It first stops the list's
 * shared player if it is playing, then hands over a fresh detail item and the comment flag.
 */
package com.galmeto.meshow.room.mode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.dynamic.MessageDetailedImage;

/**
 * Opens the detail screen of a news row's message; comment true opens it at the comment input.
 */
final class NewsDetailClickListener implements View.OnClickListener {
	final PictureAudioView holder;
	final ImageChatMessage item;
	final AudioPlayer player;
	final boolean comment;

	NewsDetailClickListener(PictureAudioView holder, ImageChatMessage item, AudioPlayer player, boolean comment) {
		this.holder = holder;
		this.item = item;
		this.player = player;
		this.comment = comment;
	}

	@Override
	public final void onClick(View v) {
		// Stopping first means the row's clip does not keep playing behind the detail screen.
		if (player != null && player.isPlaying()) {
			player.stop();
		}
		Intent intent = new Intent(holder.context, MessageDetailedImage.class);
		Bundle bundle = new Bundle();
		// buildDetailItem runs on each click, so counts and URLs are read at tap time, not when
		// the listener was made.
		bundle.putSerializable("userDynamic", item.buildDetailItem());
		intent.putExtra("comment", comment);
		intent.putExtras(bundle);
		holder.context.startActivity(intent);
	}
}
