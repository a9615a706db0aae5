/*
 * Shows an animated picture message. apply looks the URL up in the shared chat_gif frame cache and
 * starts the GifView at once on a hit. On a miss it shows a placeholder and starts a
 * GifDownloadThread, which fills the cache and hands the frames back. GifView pulls frames through
 * getFrame. The view's tag holds the bound message, both to skip a rebind of the same URL and so
 * that the download can check whether its frames are still wanted.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.chat.message.ChatUpdateTipMessage;
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.room.chat.ChatGifCache;
import com.galmeto.meshow.room.chat.gif.EmoticonFrame;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.List;

public class GifChatItem extends ChatItem implements FrameProvider
{
	protected String TAG = GifChatItem.class.getSimpleName();
	protected GifView gifView;
	protected View.OnClickListener clickListener;
	/**
	 * Null until frames are known; GifDownloadThread sets or clears it along with frameIndex.
	 */
	List gifFrames;
	int frameIndex = 0;
	
	protected GifChatItem(Context context, long userId, ImageLoader imageLoader, ContactCallback chatSession, View.OnClickListener clickListener)
	{
		super(context,userId, imageLoader, chatSession);
		this.clickListener = clickListener;
	}

	@Override
	protected boolean isRight()
	{
		return false;
	}

	@Override
	protected View createView()
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater
				.inflate(R.layout.kk_im_chat_item_pic_left, null);
		nameView = (TextView) view.findViewById(R.id.name);
		timeView = (TextView) view.findViewById(R.id.time);
		avatarView = (ImageView) view.findViewById(R.id.portital);
		avatarView.setOnClickListener(avatarClickListener);

		gifView = (GifView) view.findViewById(R.id.imgview);
		gifView.setOnClickListener(clickListener);
		gifView.setFrameProvider(this);
		
		return view;
	}
	
	@Override
	protected final void apply(ChatMessage msg)
	{
		Logger.info(TAG, "apply msg:" + msg.toXml());
		
		if (!(msg instanceof ChatUpdateTipMessage))
		{
			Logger.error(TAG, "illegal msg:" + msg.toXml());
			return;
		}
		super.apply(msg);
		ChatUpdateTipMessage gifMsg = (ChatUpdateTipMessage) msg;
		
		// Rebinding a message with the same original URL returns early, so the animation keeps its
		// place instead of restarting or downloading again.
		if(gifView.getTag() != null && gifView.getTag() instanceof ChatUpdateTipMessage)
		{
			ChatUpdateTipMessage lastMsg = (ChatUpdateTipMessage) gifView.getTag();
			if(lastMsg.getOriginalUrl()!=null && lastMsg.getOriginalUrl().equals(gifMsg.getOriginalUrl()))
			{
				return;
			}
		}
		
		
		gifView.setTag(gifMsg);
		frameIndex = 0;
		List<EmoticonFrame> cachedFrames = ChatGifCache.getInstance().getCache("chat_gif").get(gifMsg.getOriginalUrl());
		
		if(cachedFrames != null)
		{
			gifFrames = cachedFrames;
			// Draws the first frame at once; getFrame then continues from index 1.
			if(gifFrames.size()>0)
			{
				gifView.setImageBitmap(((EmoticonFrame) gifFrames.get(0)).bitmap);
			}
			gifView.start();
		}
		else
		{
			gifFrames = null;
			int placeHolderId = isRight() ? R.drawable.kk_im_right_thumb_loading : R.drawable.kk_im_left_thumb_loading;
			gifView.setImageResource(placeHolderId);
			
			GifDownloadThread task = new GifDownloadThread(this,gifMsg.getOriginalUrl());
			task.startDownload();
		}
	}
	
	@Override
	public final EmoticonFrame getFrame()
	{
		if(gifFrames == null)
		{
			return null;
		}
		// Advances before reading and wraps to 0; with 3 frames, successive calls return frames 1,
		// 2, 0, 1. Returns null while no frames are loaded.
		frameIndex++;
		if(frameIndex>=gifFrames.size())
		{
			frameIndex=0;
		}
		return (EmoticonFrame) gifFrames.get(frameIndex);
	}
}
