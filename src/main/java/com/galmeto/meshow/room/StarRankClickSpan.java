/*
 * ClickableSpan that logs each tap under the rank activity's tag and then passes it to that
 * activity's onSpanClicked, reached through the owning StarRankHandler.
 */
package com.galmeto.meshow.room;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.util.Logger;

final class StarRankClickSpan extends ClickableSpan {

	final StarRankHandler owner;
	StarRankClickSpan(StarRankHandler paramOwner) {
		super();
		this.owner = paramOwner;
	}

	@Override
	public final  void onClick(View paramView) {
		Logger.info(RoomStarRankActivity.TAG, "txt onClick");
		this.owner.activity.onSpanClicked();
	}
}
