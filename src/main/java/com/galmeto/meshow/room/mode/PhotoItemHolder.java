/*
 * Shows one playable news message as a list row. unbind fills the shared parts through
 * TextItemHolder.bindNews and then the clip length and play indicator. bindNews calls
 * onSendComplete or onSendFailed depending on the send state, and those wire the click targets.
 * The list's player must be given through bindDynamic before a published message is bound, because
 * the listeners copy it when they are created.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageLoader;

/**
 * List row of a message that plays (a clip, media type 2): its cover, text, length and play
 * button. The list's one player plays it; PlaybackStateListener shows the player's state here.
 */
public class PhotoItemHolder extends PictureAudioView {
	static final String TAG = PhotoItemHolder.class.getSimpleName();

	AudioChatMessage mediaItem;

	AudioPlayer player;

	AnimationDrawable loadingAnim;

	public PhotoItemHolder(Context ctx, Bitmap thumb, DynamicEmoManager emoManager, ImageLoader imageLoader) {
		super(ctx, thumb, emoManager, imageLoader);
		audioImage.setImageResource(R.anim.kk_room_chat_voice_animation_paly);
		// The cast holds only because that animation resource inflates to an AnimationDrawable;
		// this drawable is the play indicator.
		loadingAnim = (AnimationDrawable) audioImage.getDrawable();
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
	public void unbind(RoomMessage message) {
		super.unbind(message);
		if (message instanceof AudioChatMessage) {
			mediaItem = (AudioChatMessage) message;
			// mediaItem is set before bindNews, because bindNews can call onSendComplete, which
			// reads it.
			TextItemHolder.bindNews(this, mediaItem);
			playLayout.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
			audioImage.setVisibility(View.VISIBLE);
			audioText.setVisibility(View.VISIBLE);
			audioText.setText(MeshowUtil.formatDuration(mediaItem.getMediaDuration()));
			// Only state 2 animates; any other state stops the animation and rests on frame 3 as a
			// still icon.
			if (mediaItem.getPlayState() == 2) {
				loadingAnim.start();
			} else {
				loadingAnim.stop();
				loadingAnim.selectDrawable(3);
			}
		}
	}

	@Override
	public final int getMessageType() {
		return mediaItem.getNewsId();
	}

	@Override
	public final void onSendComplete() {
		// Play and detail open only after publishing, when the clip has a URL to play.
		playLayout.setOnClickListener(new MediaPlayClickListener(this));
		msgImage.setOnClickListener(new NewsDetailClickListener(this, mediaItem, player, false));
		commentLayout.setOnClickListener(new NewsDetailClickListener(this, mediaItem, player, true));
		loveLayout.setOnClickListener(clickListener);
		msgLayout.setTag(mediaItem);
		msgLayout.setOnLongClickListener(longClickListener);
	}

	@Override
	public final void onSendFailed() {
		msgLayout.setTag(mediaItem);
		msgLayout.setOnLongClickListener(longClickListener);
		// A failed clip gets its own retry listener on the sending icon instead of the detail and
		// play handlers.
		sendingIcon.setOnClickListener(new MediaRetryClickListener(this));
	}
}
