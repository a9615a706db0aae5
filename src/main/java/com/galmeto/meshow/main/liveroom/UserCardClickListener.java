/*
 * Avatar click handler that opens NameCard for the row's user. It passes the user id under
 * "userid" and the value 1 under "myLove", and starts the activity from the adapter's context.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.model.RoomInfo;

final class UserCardClickListener implements View.OnClickListener {

	final FansAdapter adapter;

	final RoomInfo item;

	UserCardClickListener(FansAdapter adapter, RoomInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		long userId = item.getUserId();
		Intent intent = new Intent(adapter.context, NameCard.class);
		intent.putExtra("userid", userId);
		intent.putExtra("myLove",1);
		adapter.context.startActivity(intent);
	}
}
