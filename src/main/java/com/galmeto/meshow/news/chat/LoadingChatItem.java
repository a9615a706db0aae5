/*
 * A placeholder row with a fixed loading layout and no user, loader or session. apply only logs
 * the message and does not call ChatItem.apply, so none of the base views are read or written.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.util.Logger;

public class LoadingChatItem extends ChatItem
{
	private static final String TAG = LoadingChatItem.class.getSimpleName();
	
	public LoadingChatItem(Context context)
	{
		super(context, 0, null, null);
	}

	@Override
	protected final boolean isRight()
	{
		return false;
	}

	@Override
	public final View createView()
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.kk_im_chat_item_loading,
				null);
		return view;
	}
	
	public final void apply(ChatMessage msg)
	{
		Logger.info(TAG, "ChatItemLoading:apply " + msg);
	}
}
