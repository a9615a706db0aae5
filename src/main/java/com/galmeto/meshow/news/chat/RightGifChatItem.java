/*
 * A sent animated-picture row that keeps GifChatItem's caching, download and frame cycling. It
 * adds the right-hand layout, a state icon that ChatItem drives by message level, and the right
 * placeholder that GifChatItem picks once isRight returns true.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.util.image.ImageLoader;

public class RightGifChatItem extends GifChatItem {

	protected RightGifChatItem(Context context, long userId, ImageLoader imageLoader, ContactCallback chatSession, View.OnClickListener clickListener)
	{
		super(context,userId, imageLoader, chatSession, clickListener);
		TAG = RightGifChatItem.class.getSimpleName();
	}

	@Override
	protected final boolean isRight()
	{
		return true;
	}

	@Override
	protected final View createView()
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater
				.inflate(R.layout.kk_im_chat_item_gif_right, null);
		nameView = (TextView) view.findViewById(R.id.name);
		timeView = (TextView) view.findViewById(R.id.time);
		avatarView = (ImageView) view.findViewById(R.id.portital);
		avatarView.setOnClickListener(avatarClickListener);
		stateIconView = (ImageView) view.findViewById(R.id.state_icon);
		gifView = (GifView) view.findViewById(R.id.imgview);
		gifView.setOnClickListener(clickListener);
		gifView.setFrameProvider(this);
		return view;
	}
}
