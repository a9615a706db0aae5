/*
 * DanmaManager for the chat room whose one override makes each createMessage call return a new,
 * separate DanmaMessageList for the manager to fill.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.danma.model.manager.DanmaManager;
import com.galmeto.meshow.danma.model.manager.DanmaMessages;
import com.galmeto.meshow.danma.model.manager.DanmaMessageList;

final class DanmaAdapter extends DanmaManager {

	final ChatRoom room;

	DanmaAdapter(ChatRoom cr) {
		room = cr;
	}

	@Override
	protected final DanmaMessages createMessage() {
		return new DanmaMessageList();
	}
}
