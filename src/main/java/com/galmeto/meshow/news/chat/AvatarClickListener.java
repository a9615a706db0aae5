/*
 * Opens the NameCard activity for the user id most recently passed to setUserId, which
 * ChatItem.apply refreshes on every bind; before any bind the id is 0.
 */
package com.galmeto.meshow.news.chat;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.NameCard;

final class AvatarClickListener implements View.OnClickListener
{
	private final ChatItem owner;
	private long userId;
	
	AvatarClickListener(ChatItem owner)
	{
		super();
		this.owner = owner;
	}

	final void setUserId(long id)
	{
		userId = id;
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(owner.context, NameCard.class);      
		intent.putExtra("userid", userId);
		owner.context.startActivity(intent);
	}
}
