/*
 * Reads the tapped star from the room's adapter and builds the rob request from the star's id and
 * its gift's name.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.model.LuckyStarInfo;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.GiftCategory;
import com.galmeto.meshow.room.gift.GiftManager;

/**
 * A tap on the lucky-star list closes it (message 112); a full star offers its gift to rob (773).
 */
final class LuckyStarHideClickListener implements AdapterView.OnItemClickListener {
	final ChatRoom room;

	LuckyStarHideClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		room.messageHandler.sendEmptyMessage(112);
		LuckyStarInfo star = (LuckyStarInfo) room.luckyStarAdapter.getItems().get(position);
		// A score below 1 means there is nothing to rob; the list still closes.
		if (star.getScore() >= 1) {
			// arg1 is the list position. The payload is the id, an underscore and the gift name;
			// for id 12 and a gift named Rose it is 12_Rose.
			room.messageHandler.obtainMessage(773, position, 0, star.getId() + "_" + giftName((int) star.getId())).sendToTarget();
		}
	}

	private static String giftName(int giftId) {
		// Scans every gift of every category, and the first gift whose id matches wins.
		for (Object category : GiftManager.getInstance().getAllCategories()) {
			for (Object gift : ((GiftCategory) category).getGifts()) {
				if (((Gift) gift).getId() == giftId) {
					return ((Gift) gift).getName();
				}
			}
		}
		// With no match the name is empty, so the payload ends with the underscore.
		return "";
	}
}
