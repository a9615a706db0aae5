/*
 * Contract for a chat message row: it supplies its root view, shows a thumbnail, accepts a
 * long-click listener, and binds to an audio player or unbinds from a message.
 */
package com.galmeto.meshow.room.mode;

import android.graphics.Bitmap;
import android.view.View;

import com.galmeto.meshow.dynamic.AudioPlayer;

public interface MessageView {
	
	public abstract void bindDynamic(AudioPlayer player);
	
	public abstract void unbind(RoomMessage message);

	public abstract View getView();
	
	public abstract void setImage(Bitmap thumb);
	
	public abstract void setOnLongClickListener(View.OnLongClickListener listener);

}
