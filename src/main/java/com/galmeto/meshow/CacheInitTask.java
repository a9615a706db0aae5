/*
 * Runnable that AppInitializer starts on a new thread; it prepares and then opens the chat
 * database with the context it was given.
 */
package com.galmeto.meshow;

import android.content.Context;

import com.galmeto.meshow.room.ChatDatabase;

final class CacheInitTask implements Runnable {
	final Context	context;
	
	CacheInitTask(Context context) {
		this.context = context;
	}
	
	@Override
	public final void run() {
		ChatDatabase.prepare(context);
		ChatDatabase.open(context);
	}
	
}
