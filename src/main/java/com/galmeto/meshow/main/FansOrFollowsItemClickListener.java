/*
 * Opens NameCard for the user of a tapped fans or follows row.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.model.RoomInfo;

/**
 * A row opens that user's name card.
 */
final class FansOrFollowsItemClickListener implements AdapterView.OnItemClickListener {
	final FansOrFollows activity;

	FansOrFollowsItemClickListener(FansOrFollows activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = activity.pager.getItem(position);
		// Items that are not RoomInfo are ignored.
		if (item instanceof RoomInfo) {
			Intent intent = new Intent(activity, NameCard.class);
			// The key is the lowercase "userid" that NameCard.onCreate reads, and its Number check
			// accepts this long value.
			intent.putExtra("userid", ((RoomInfo) item).getUserId());
			activity.startActivity(intent);
		}
	}
}
