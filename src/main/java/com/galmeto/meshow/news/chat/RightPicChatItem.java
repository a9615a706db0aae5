/*
 * A sent picture row that adds a percentage text. apply repeats the type check and runs
 * PicChatItem.apply. It then shows the percentage only while the message level is 1 or 4, the two
 * levels that ChatItem animates with the sending icon.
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

public class RightPicChatItem extends PicChatItem {
	protected TextView percentView;
	protected TextView percentNumView;
	
	RightPicChatItem(Context context, long userId, ContactCallback chatSession,
			ImageLoader imageLoader, BubbleBitmapProcessor picLoader, View.OnClickListener clickListener)
	{
		super(context, userId, chatSession, imageLoader, picLoader, clickListener);
		TAG = RightPicChatItem.class.getSimpleName();
	}

	@Override
	protected final boolean isRight()
	{
		return true;
	}

	public final View createView()
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater
				.inflate(R.layout.kk_im_chat_item_pic_right, null);
		timeView = (TextView) view.findViewById(R.id.time);
		avatarView = (ImageView) view.findViewById(R.id.portital);
		// The right layout is not searched for a name view, so nameView stays null and the base
		// skips it.
		stateIconView = (ImageView) view.findViewById(R.id.state_icon);
		avatarView.setOnClickListener(avatarClickListener);

		picView = (ImageView) view.findViewById(R.id.imgview);
		thumbMask = (FrameLayout) view.findViewById(R.id.thumbmask);
		thumbMask.setOnClickListener(clickListener);
		
		percentView = (TextView) view.findViewById(R.id.percent);
		percentNumView = (TextView) view.findViewById(R.id.percent_num);
		
		return view;
	}
	
	public final void apply(ChatMessage msg)
	{
		if (!(msg instanceof ChatImageMessage))
		{
			Logger.error(TAG, "illegal msg:" + msg.toXml());
			return ;
		}
		
		super.apply(msg);
		
		ChatImageMessage image = (ChatImageMessage) msg;
		
		if(percentView != null)
		{
			// The percentage comes from getSequence; any value outside 0 to 100 hides the text.
			int percent = image.getSequence();
			int msgState = msg.getLevel();
			boolean shown = msgState==1 || msgState==4;
			
			// For example, level 4 with sequence 42 shows "42%", while level 2 or sequence 101
			// hides both views.
			if (shown && percent>=0 && percent<=100)
			{
				percentView.setVisibility(View.VISIBLE);
				percentNumView.setVisibility(View.VISIBLE);
				percentNumView.setText(String.valueOf(percent) + "%");
			}
			else
			{
				percentView.setVisibility(View.GONE);
				percentNumView.setVisibility(View.GONE);
			}
		}
	}
}
