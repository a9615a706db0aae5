/*
 * Models one news post shown in a room. It parses the server JSON, tracks upload progress and
 * result, and turns itself back into JSON or into a DynamicItem. Upload callbacks and
 * MessageEvents change status and sendState and notify each registered PlaybackListener with
 * publishTime. In these methods status 2 is a failed send and 10 a completed one, while sendState
 * 1 marks an upload in flight; buildFeedItem and release both read these values.
 */
package com.galmeto.meshow.room.mode;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.upload.UploadCallback;

public class NewsMessage implements UploadCallback, RoomMessage {
	private static final String TAG = ImageChatMessage.class.getSimpleName();

	public int newsId;
	public String pathPrefix;
	public String mediaPathPrefix;
	public String mediaPathPrefixAlt;
	public int status = 10;
	public String jsonText;

	public long publishTime;
	public long lastUpdateTime;
	public int rewardCount;
	public int commentCount;
	private int ownerType = 3;
	public UserCardInfo sender;
	public String content;
	public String thumbnailPath;
	public String imagePath;
	public String largeImagePath;
	public int upCount = 0;
	public int downCount = 0;
	public ArrayList items;
	public int sendState = 0;
    
	public boolean enabled = true;
	DynamicItem feedItem;
	public ArrayList listeners = new ArrayList();

    public NewsMessage() {
    	
    }
    
	/**
	 * items is created before the null check, so a null JSON still leaves an empty list. Each
	 * field is read only when its key is present, and a bad value is printed and skipped.
	 */
	public NewsMessage(JSONObject json) {
		items = new ArrayList();
		if (json == null)
			return;

		jsonText = json.toString();
		if (json.has("newsId")) {
			try {
				this.newsId = json.getInt("newsId");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (json.has("pathPrefix")) {
			try {
				this.pathPrefix = json.getString("pathPrefix");
				// mediaPathPrefix is read only when pathPrefix is present, and both media prefix
				// fields start with the same value.
				if (json.has("mediaPathPrefix")) {
					this.mediaPathPrefix = json.getString("mediaPathPrefix");
					this.mediaPathPrefixAlt = json.getString("mediaPathPrefix");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (json.has("content")) {
			try {
				this.content = json.getString("content");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (json.has("publishedTime")) {
			try {
				this.publishTime = json.getLong("publishedTime");
				// lastUpdateTime is copied from the parsed publish time only here; setPublishTime
				// and retry do not change it.
				this.lastUpdateTime = publishTime;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		if (json.has("rewardCount")) {
			try {
				this.rewardCount = json.getInt("rewardCount");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		if (json.has("commentCount")) {
			try {
				this.commentCount = json.getInt("commentCount");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		if (json.has("filelist")) {
			try {
				parseFileList(json.getJSONArray("filelist"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public int getViewType() {
		return 0;
	}

	@Override
	public final int getStatus() {
		return status;
	}

	@Override
	public final void setStatus(int state) {
		// Status 2 also forces sendState to 2; any other value leaves sendState as it was.
		this.status = state;
		if (status == 2) {
			this.sendState = 2;
		}
	}

	@Override
	public final void onProgress(final int progress, final int total, JSONObject json) {
		// Any progress marks the upload as in flight. Each listener gets the progress value and
		// publishTime; total and json are not forwarded.
		sendState = 1;
		if (listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				((PlaybackListener) listeners.get(i)).onProgress(progress,
						publishTime);
			}
		}
	}

	@Override
	public final void setPublishTime(long time) {
		this.publishTime = time;
	}

	@Override
	public final void setSender(UserCardInfo sender) {
		this.sender = sender;
	}

	public final void setListener(PlaybackListener listener) {
		listeners.clear();
		listeners.add(listener);
	}

	@Override
	public final void handleEvent(MessageEvent event) {
		// Only event type 10006002 is handled. Result 0 takes the new newsId (also onto the feed
		// item), sets status and sendState to 10 and calls onPause on each listener. Any other
		// result sets both to 2 and calls onSeek. PictureAudioView maps onPause to hiding the
		// sending icon and onSeek to showing the failed icon.
		switch (event.getType()) {
		case 10006002:
			if (event.getResult() == 0) {
				newsId = event.getIntValue();
				if (feedItem != null) {
					feedItem.setNewsId(newsId);
				}
				setStatus(10);
				sendState = 10;
				if (listeners.size() > 0) {
					for (int i = 0; i < listeners.size(); i++) {
						((PlaybackListener) listeners.get(i))
								.onPause(publishTime);
					}
				}
			} else {
				setStatus(2);
				sendState = 2;
				if (listeners.size() > 0) {
					for (int i = 0; i < listeners.size(); i++) {
						((PlaybackListener) listeners.get(i)).onSeek(publishTime);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final void setPathPrefix(String prefix) {
		this.pathPrefix = prefix;
	}

	@Override
	public final void onFailure(Throwable error, JSONObject json) {
		// Both upload outcomes funnel into handleResult with a success flag; its body here is
		// empty.
		handleResult(false, json);
	}

	public void parseFileList(JSONArray json) {

	}

	@Override
	public final void onSuccess(JSONObject json) {
		handleResult(true, json);
	}

	public void handleResult(boolean success, JSONObject response) {

	}

	public final int getNewsId() {
		return newsId;
	}

	public final void setRewardCount(int rewardCount) {
		this.rewardCount = rewardCount;
	}

	@Override
	public final void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	@Override
	public final void setMediaPathPrefix(String mediaPathPrefix) {
		this.mediaPathPrefix = mediaPathPrefix;
	}

	@Override
	public final void setMediaPathPrefixAlt(String mediaPathPrefixAlt) {
		this.mediaPathPrefixAlt = mediaPathPrefixAlt;
	}

	@Override
	public int compareTo(Object another) {
		// Ascending by publish time: for example, 100 against 200 gives -1. An argument that is
		// not a RoomMessage throws ClassCastException.
		RoomMessage other = (RoomMessage) another;
		return this.publishTime > other.getPublishTime() ? 1
				: (this.publishTime == other.getPublishTime() ? 0 : -1);
	}

	public final String getPathPrefix() {
		return pathPrefix;
	}

	public final String getTextByType(int type) {
		// Returns the path of the first file whose fileType matches. It returns an empty string
		// when none matches or when items is null after release. buildFeedItem reads type 0 as
		// text and type 1 as image.
		String str = "";
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				UploadFile file = (UploadFile) items.get(i);
				if (file.fileType == type) {
					str = file.filePath;
					break;
				}
			}
		}

		return str;
	}

	public final String getMediaPathPrefix() {
		return mediaPathPrefix;
	}

	public final void setOwnerType(int type) {
		this.ownerType = type;
	}

	public final String getMediaPathPrefixAlt() {
		return mediaPathPrefixAlt;
	}

	public final long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public final long getPublishTime() {
		return publishTime;
	}

	@Override
	public boolean isRetryable() {
		return true;
	}
	
	@Override
	public final void retry() {
		// Only a failed message (status 2) is touched. The counters are adjusted, and publishTime
		// is restamped from the clock and copied to the feed item, which moves the message in
		// sorted order. status itself is left unchanged.
		if (status == 2) {
			String text = getTextByType(0);
			if (!TextUtils.isEmpty(text)) {
				if (upCount > 0)
					upCount--;
				if (downCount > 0)
					downCount--;
			}
			upCount -= upCount - downCount;
			publishTime = System.currentTimeMillis();
			if (feedItem != null)
				feedItem.setPublishTime(publishTime);

			isRetryable();
		}
	}

	/**
	 * Re-parses the cached jsonText. It adds newsId only when the key is missing and the id is
	 * positive, adds both prefixes only when mediaPathPrefix is missing, always overwrites
	 * publishedTime, and caches the result. On a JSON error the previous jsonText is returned
	 * unchanged.
	 */
	@Override
	public String toJson() {
		String jsonStr;
		JSONObject json;
		try {
			json = new JSONObject(jsonText);
			if (!json.has("newsId") && newsId > 0)
				json.put("newsId", newsId);
			if (!json.has("mediaPathPrefix")) {
				json.put("mediaPathPrefix", mediaPathPrefix);
				json.put("pathPrefix", pathPrefix);
			}
			json.put("publishedTime", publishTime);
			jsonText = json.toString();
			jsonStr = jsonText;
		} catch (JSONException e1) {
			e1.printStackTrace();
			jsonStr = jsonText;
		}

		return jsonStr;
	}
	
	public final void release() {
		// Only sent messages (status 10) drop their file list and listeners, so a failed one keeps
		// the items that retry reads through getTextByType.
		if (status == 10) {
			if (items != null) {
				items.clear();
				items = null;
			}
			listeners.clear();
		}
	}

	public final boolean isEnabled() {
		return enabled;
	}
	
	public final UserCardInfo getSenderInfo() {
		return sender;
	}
	
	public final int getRewardCount() {
		return rewardCount;
	}

	public final int getCommentCount() {
		return commentCount;
	}
	
	public final DynamicItem getFeedItem() {
		return feedItem;
	}
	
	/**
	 * Builds a fresh DynamicItem from this post's fields and the current session user's profile.
	 * It is kept in feedItem, so later changes to newsId and publishTime reach it.
	 */
	public DynamicItem buildFeedItem() {
		feedItem = new DynamicItem();
		feedItem.setNewsId(newsId);
		feedItem.setContent(content);
		feedItem.setPublishTime(publishTime);
		feedItem.setCommentCount(commentCount);
		feedItem.setRewardCount(rewardCount);
		feedItem.setNickName(UserSession.getInstance().getNickName());
		feedItem.setAvatarUrl(UserSession.getInstance().getAvatarUrl());
		feedItem.setUserId(UserSession.getInstance().getUserId());
		feedItem.setGender(UserSession.getInstance().getGender());
		feedItem.setRichLevel(UserSession.getInstance().getRichLevel());
		feedItem.setViewType(getViewType());
		feedItem.setText(getTextByType(0));
		feedItem.setShareText(feedItem.getText());
		feedItem.setImageUrl(getTextByType(1));
		feedItem.setThumbUrl(getTextByType(1));

		// sendState 1 is checked first, so an upload in flight maps to 0 even when status is 10.
		// Otherwise status 10 maps to 1 and status 2 maps to 2; any other status leaves the item's
		// default.
		if (sendState == 1) {
			feedItem.setSendState(0);
		} else if (status == 10) {
			feedItem.setSendState(1);
		} else if (status == 2) {
			feedItem.setSendState(2);
		}

		return feedItem;
	}
	
	public final String getContent() {
		return content;
	}

	public final String getThumbnailPath() {
		return thumbnailPath;
	}

	public final String getImagePath() {
		return imagePath;
	}

	public final String getLargeImagePath() {
		return largeImagePath;
	}

	public JSONArray getFileList(){
		return null;
	}
	
	public final int getSendState() {
		return sendState;
	}
	
	public final int getOwnerType() {
		return ownerType;
	}
	
	public final void clearListeners() {
		listeners.clear();
	}
}
