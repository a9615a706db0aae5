package com.galmeto.meshow.room;

import com.galmeto.meshow.danma.core.manager.DanmaManager;
import com.galmeto.meshow.danma.core.model.DanmaMessages;
import com.galmeto.meshow.danma.core.model.impl.DanmaMessageList;

final class DanmaAdapter extends DanmaManager {

	final ChatRoom room;

	DanmaAdapter(ChatRoom cr) {
		room = cr;
	}

	@Override
	protected final DanmaMessages createMessage() {
		// Each call returns a new, separate message list.
		return new DanmaMessageList();
	}
}
