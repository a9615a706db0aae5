/*
 * Danmaku source whose refresh does nothing but call start on the room's danmaku view.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.danma.controller.DanmakuSource;

final class DanmaRefreshListener implements DanmakuSource {

	final ChatRoom room;

	DanmaRefreshListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void refresh() {
		room.danmakuView.start();
	}
}
