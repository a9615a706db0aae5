/*
 * Fetches a picture for GifChatItem on its own thread and hands the file to EmoticonDecodeTask.
 * The file is kept in AppPaths.pictureDir under the URL's hash code, so later runs for the same
 * URL skip the download. The decode result comes back through the listener methods, which cache
 * the frames by URL and attach them to the owner only if its view still shows that URL.
 */
package com.galmeto.meshow.news.chat;

import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.chat.message.ChatUpdateTipMessage;
import com.galmeto.meshow.room.chat.ChatGifCache;
import com.galmeto.meshow.room.chat.gif.EmoticonDecodeTask;
import com.galmeto.meshow.room.chat.gif.EmoticonParseListener;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

final class GifDownloadThread extends Thread implements EmoticonParseListener
{
	GifDownloadThread(GifChatItem owner, String url)
	{
		super();
		this.owner = owner;
		this.url = url;
	}

	final void startDownload()
	{
		start();
	}
	
	private final GifChatItem owner;
	private String url;

	@Override
	public final void onParseFailed(int errorCode)
	{
		Logger.error(owner.TAG, "onParseFailed = " + errorCode);
		// Clears the owner's frames, so getFrame returns null.
		owner.gifFrames = null;
		owner.frameIndex = 0;
	}

	@Override
	public final void onParseComplete(List frames)
	{
		Logger.info(owner.TAG, "onParseComplete = " + frames);
		// The frames are cached before the tag check, so even when the row has moved on, later
		// binds of this URL hit the cache.
		ChatGifCache.getInstance().getCache("chat_gif").put(url, frames);
		Logger.info(owner.TAG, "img.getTag()  = " +  owner.gifView.getTag());
		if(owner.gifView.getTag() != null && owner.gifView.getTag() instanceof ChatUpdateTipMessage)
		{
			ChatUpdateTipMessage lastMsg = (ChatUpdateTipMessage) owner.gifView.getTag();
			Logger.info(owner.TAG, "cm.getOriginalUrl() = " +  lastMsg.getOriginalUrl());
			Logger.info(owner.TAG, "key = " + url);
			// The row may have been re-bound while decoding ran; frames for any other URL are not
			// shown.
			if (url != null && url.equals(lastMsg.getOriginalUrl()))
			{
				owner.gifFrames = frames;
				owner.frameIndex = 0;
				owner.gifView.start();
			}
		}
	}

	@Override
	public final void run()
	{
		if(TextUtils.isEmpty(url))
		{
			return;
		}
		// For example, a URL whose hashCode is -42 is stored as pictureDir followed by "-42".
		String picPath = AppPaths.pictureDir + url.hashCode();
		File picFile = new File(picPath);
		int code = 0;
		// code stays 0 when the file already exists, so such a file goes straight to decoding; a
		// non-zero code from downloadFile counts as failure, and then no listener method is
		// called.
		if (!picFile.exists())
		{
			code = MeshowUtil.downloadFile(url, picPath);
		}

		if (code != 0)
		{
			Logger.verbose(owner.TAG, "downloadFile:"
					+ url + " failed:" + code);
		}
		else
		{
			try
			{
				FileInputStream stream = new FileInputStream(picFile);
				new EmoticonDecodeTask(stream, this).start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
}
