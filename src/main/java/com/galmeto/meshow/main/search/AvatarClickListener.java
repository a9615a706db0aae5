/*
 * Opens the NameCard activity for the user behind one search result row when its avatar is tapped.
 * It passes the row's id as "userid" and a fixed "myLove" value of 1, and starts the activity from
 * the adapter's context.
 */
package com.galmeto.meshow.main.search;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.model.RoomInfo;

final class AvatarClickListener
	implements android.view.View.OnClickListener
{

	// 进入名片页
	public final void onClick(View v)
	{
		long curUserId = item.getId();
		Intent intent = new Intent(adapter.context, NameCard.class);
		intent.putExtra("userid", curUserId);
		intent.putExtra("myLove", 1);
		adapter.context.startActivity(intent);
	}

	AvatarClickListener(SearchResultAdapter searchresultadapter, RoomInfo roominfo)
	{
		super();
		adapter = searchresultadapter;
		item = roominfo;
	}

	final SearchResultAdapter adapter;
	final RoomInfo item;
}
