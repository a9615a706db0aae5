/*
 * Contract shared by room messages: sort order, status, upload callbacks, event handling, JSON
 * export and retry. NewsMessage implements it, and MessageList sorts and stores instances through
 * it.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.util.MessageEvent;

import org.json.JSONObject;

/**
 * Raw Comparable: NewsMessage compares by publish time, and MessageList relies on this when it
 * sorts.
 */
public interface RoomMessage extends Comparable {
	public abstract int getViewType();
	
	/**
	 * In NewsMessage, 2 marks a failed send and 10 a sent one, and 2 also sets sendState.
	 */
	public abstract void setStatus(int newStatus);
	
	public abstract int getStatus();
	
	public abstract void release();
	
	public abstract void handleEvent(MessageEvent paramMessageEvent);
	
	public abstract void onProgress(int progress, int total, JSONObject json); 
	
	public abstract void onSuccess(JSONObject json);
	
	public abstract void onFailure(Throwable t, JSONObject json);
	
	public abstract int getNewsId();
	
	public abstract void setPublishTime(long t);
	
	public abstract long getPublishTime();

	void setPathPrefix(String pathPrefix);

	public abstract void setRewardCount(int rewardCount); 
	
	public abstract void setCommentCount(int commentCount); 
	
	public abstract int getCommentCount();
	
	public abstract String toJson();
	
	public abstract String getPathPrefix();
	
	public abstract long getLastUpdateTime();

	public abstract void setSender(UserCardInfo sender);

	void setMediaPathPrefix(String mediaPathPrefix);
	
	void setMediaPathPrefixAlt(String mediaPathPrefixAlt);

	public abstract String getMediaPathPrefix();

	public abstract String getMediaPathPrefixAlt();
	
	public abstract boolean isRetryable();
	
	public abstract void retry();

}
