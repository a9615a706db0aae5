package com.galmeto.meshow.room.mode;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Handler for OpenVideoClick
 */
final class OpenVideoClickListener implements View.OnClickListener{
	final VideoDynamicHolder holder;
	
	OpenVideoClickListener(VideoDynamicHolder aHolder){
		holder = aHolder;
	}
	
	@Override
	public void onClick(View v) {
		holder.dynamicListener.stop();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(holder.mediaItem.getMediaPathPrefix() + holder.mediaItem.getMediaUrl());
		intent.setDataAndType(uri, "video/*");
		// With no such app, ActivityNotFoundException is caught and the click does nothing.
		try {
			holder.context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no app available to play this video
		}
	}
}
