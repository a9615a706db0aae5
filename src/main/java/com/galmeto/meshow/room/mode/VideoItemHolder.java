package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.util.image.ImageLoader;

/**
 * List row of a voice note (media types 4 and 5); one without a picture shows the voice picture.
 */
public class VideoItemHolder extends PhotoItemHolder {

	public VideoItemHolder(Context ctx, Bitmap thumb, DynamicEmoManager emoManager, ImageLoader imageLoader) {
		super(ctx, thumb, emoManager, imageLoader);
	}

	@Override
	public final void unbind(RoomMessage message) {
		super.unbind(message);
		if (message instanceof AudioChatMessage && ((AudioChatMessage) message).getImageUrl() == null) {
			msgImage.setVisibility(View.VISIBLE);
			msgImage.setImageResource(R.drawable.kk_room_chat_say_big_pic);
		}
	}
}
