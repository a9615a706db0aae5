package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.AudioPlayer;

/**
 * The first row of the news list while older pages remain: showing it loads the next page, so it
 * only shows the loading state and binds no message.
 */
public class HeaderItemHolder implements MessageView {
	private final View rootView;

	public HeaderItemHolder(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.kk_room_mode_msg_loadmore, null);
	}

	@Override
	public final void bindDynamic(AudioPlayer player) {
	}

	@Override
	public final void unbind(RoomMessage message) {
	}

	@Override
	public final View getView() {
		return rootView;
	}

	@Override
	public final void setImage(Bitmap thumb) {
	}

	@Override
	public final void setOnLongClickListener(View.OnLongClickListener listener) {
	}
}
