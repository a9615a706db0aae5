/*
 * Shows one picture news message as a list row. bindNews is shared with PhotoItemHolder: it fills
 * text, counts, time and picture. It then either finishes a published row through onSendComplete
 * or hands the row to the item, which reports the rest of the send. The detail listeners copy the
 * player at the moment they are created, so bindDynamic has to come before binding.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.dynamic.ContentFormatter;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageLoader;

/**
 * List row of a picture message (media types 0 and 1): picture, text, time, rewards and comments.
 * While the message is still sent the row shows its send state; once published the picture and the
 * comment count open its detail.
 */
public class TextItemHolder extends PictureAudioView {

	ImageChatMessage mediaItem;

	AudioPlayer player;

	public TextItemHolder(Context ctx, Bitmap thumb, DynamicEmoManager emoManager, ImageLoader imageLoader) {
		super(ctx, thumb, emoManager, imageLoader);
	}

	/** Fills the parts every news row shares from item and follows its send state. */
	static void bindNews(PictureAudioView holder, ImageChatMessage item) {
		holder.msgLayout.setTag(item);
		new ContentFormatter(holder.context, holder.emoManager, 36, null).formatContent(holder.messageText, item.getContent());
		holder.loveText.setText(MeshowUtil.formatCount(item.getRewardCount()));
		holder.commentText.setText(String.valueOf(item.getCommentCount()));
		// A disabled item shows no time tag at all.
		if (item.isEnabled()) {
			holder.timeTag.setVisibility(View.VISIBLE);
			holder.timeTag.setText(ChatTimeFormatter.formatChatTime(holder.context, item.getPublishTime()));
		} else {
			holder.timeTag.setVisibility(View.GONE);
		}
		// While the message is unpublished, getImageUrl can return a local file path. A value
		// starting with http is loaded through the image loader, and any other value is decoded
		// straight from the file.
		String image = item.getImageUrl();
		if (image == null) {
			holder.msgImage.setVisibility(View.GONE);
		} else {
			holder.msgImage.setVisibility(View.VISIBLE);
			if (image.startsWith("http")) {
				holder.imageLoader.loadImage(image, holder.msgImage);
			} else {
				holder.msgImage.setImageDrawable(BitmapDrawable.createFromPath(image));
			}
		}
		// Status 10 means published: the sending icon is cleared and hidden, and the row gets its
		// final click handlers.
		if (item.getStatus() == 10) {
			holder.sendingIcon.clearAnimation();
			holder.sendingIcon.setVisibility(View.INVISIBLE);
			holder.onSendComplete();
		} else {
			// The row hears the rest of the send through the item.
			holder.sendingIcon.setVisibility(View.VISIBLE);
			item.setListener(holder);
			// Message 1 carries the current send state in arg1, so the handler can show it.
			Message msg = holder.handler.obtainMessage(1, item.getSendState(), 0);
			holder.handler.sendMessage(msg);
		}
	}

	@Override
	public final void setOnLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
	}

	@Override
	public final void bindDynamic(AudioPlayer audioPlayer) {
		player = audioPlayer;
	}

	@Override
	public final void unbind(RoomMessage message) {
		// The base class runs first; this class then fills in only what a picture row needs.
		super.unbind(message);
		if (message instanceof ImageChatMessage) {
			mediaItem = (ImageChatMessage) message;
			// The row layout also holds the play controls; a picture message has nothing to play,
			// so they are hidden here.
			playLayout.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			audioText.setVisibility(View.GONE);
			audioImage.setVisibility(View.GONE);
			// mediaItem is already set, because bindNews may call onSendComplete right away.
			bindNews(this, mediaItem);
		}
	}

	@Override
	public final int getMessageType() {
		// This reads mediaItem, so it is only usable after a message has been bound.
		return mediaItem.getNewsId();
	}

	@Override
	public final void onSendComplete() {
		// The picture opens the detail screen, and the comment area opens it at the comment input.
		// Both stop the player captured here.
		msgImage.setOnClickListener(new NewsDetailClickListener(this, mediaItem, player, false));
		commentLayout.setOnClickListener(new NewsDetailClickListener(this, mediaItem, player, true));
		loveLayout.setOnClickListener(clickListener);
		msgLayout.setTag(mediaItem);
		msgLayout.setOnLongClickListener(longClickListener);
	}

	@Override
	public final void onSendFailed() {
		// A failed row keeps its tag and long click, and only the sending icon becomes a retry
		// button.
		msgLayout.setTag(mediaItem);
		msgLayout.setOnLongClickListener(longClickListener);
		sendingIcon.setOnClickListener(new NewsRetryClickListener(this, mediaItem));
	}
}
