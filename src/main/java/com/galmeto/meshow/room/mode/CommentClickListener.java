/*
 * Clicks open the holder's detail screen with the "comment" extra false, unlike
 * DetailClickListener, which passes true.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

/**
 * Delegate to open dynamic detail only.
 */
final class CommentClickListener implements View.OnClickListener {
	final VideoDynamicHolder holder;
	CommentClickListener(VideoDynamicHolder parent){
		holder = parent;
	}
	
	@Override
	public void onClick(View v) {
		holder.openDetail(false);
	}
}
