/*
 * Binds a received picture message to a left-hand row. createView inflates the layout and keeps
 * the image view and the mask laid over it. After the base fills the name, avatar and time, apply
 * hands the message to BubbleBitmapProcessor, which loads it into the image view with a
 * side-dependent placeholder. Taps on the mask go to the listener the creator passed in.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.chat.message.ChatImageMessage;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageLoader;

public class PicChatItem extends ChatItem
{
	protected String TAG = PicChatItem.class.getSimpleName();
	protected View.OnClickListener clickListener;
	protected ImageView picView;
	protected FrameLayout thumbMask;
	protected BubbleBitmapProcessor picLoader;
	
	PicChatItem(Context context, long userId, ContactCallback chatSession,
			ImageLoader imageLoader, BubbleBitmapProcessor picLoader, View.OnClickListener clickListener)
	{
		super(context,userId, imageLoader, chatSession);
		this.clickListener = clickListener;
		this.picLoader = picLoader;
	}

	@Override
	protected boolean isRight()
	{
		return false;
	}

	public View createView()
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater
				.inflate(R.layout.kk_im_chat_item_pic_left, null);
		nameView = (TextView) view.findViewById(R.id.name);
		timeView = (TextView) view.findViewById(R.id.time);
		avatarView = (ImageView) view.findViewById(R.id.portital);
		avatarView.setOnClickListener(avatarClickListener);

		picView = (ImageView) view.findViewById(R.id.imgview);
		thumbMask = (FrameLayout) view.findViewById(R.id.thumbmask);
		thumbMask.setOnClickListener(clickListener);
		
		return view;
	}
	
	public void apply(ChatMessage msg)
	{
		Logger.info(TAG, "apply msg:" + msg.toXml());
		
		if (!(msg instanceof ChatImageMessage))
		{
			Logger.error(TAG, "illegal msg:" + msg.toXml());
			return;
		}
		super.apply(msg);
		
		ChatImageMessage image = (ChatImageMessage) msg;
		// isRight chooses the placeholder, so RightPicChatItem gets kk_im_right_thumb_loading
		// through this same call.
		int thumbLoadingRes = isRight() ? R.drawable.kk_im_right_thumb_loading : R.drawable.kk_im_left_thumb_loading;
		picLoader.loadImage(image, thumbLoadingRes, picView);
		// The mask is the view that receives taps, so its tag carries the bound message to the
		// click listener.
		thumbMask.setTag(msg);
	}
}
