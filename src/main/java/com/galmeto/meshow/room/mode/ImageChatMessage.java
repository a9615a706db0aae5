package com.galmeto.meshow.room.mode;

import android.text.TextUtils;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.download.CrashReportUpload;
import com.galmeto.meshow.http.download.UploadManager;
import com.galmeto.meshow.model.DynamicItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News message with a picture (media types 0 and 1): mediaSource.imageUrl is the picture's path
 * under pathPrefix. A message of the user's own is sent by uploading its files (filelist; file type
 * 1 picture, 2 voice, 3 video) and then publishing it (10006002).
 */
public class ImageChatMessage extends NewsMessage {

	protected int mediaType;

	protected String imageUrl;

	public ImageChatMessage(JSONObject json) {
		super(json);
		JSONObject source = json == null ? null : json.optJSONObject("mediaSource");
		mediaType = source == null ? 1 : source.optInt("mediaType", 1);
		if (source != null && !TextUtils.isEmpty(source.optString("imageUrl"))) {
			imageUrl = source.optString("imageUrl");
		} else if (source != null && source.has("imageUrl_128")) {
			imageUrl = source.optString("imageUrl_128");
		}
	}

	@Override
	public int getViewType() {
		return mediaType;
	}

	/** The picture: its URL once published, the local file while it is sent. */
	public final String getImageUrl() {
		if (status != 10 && !TextUtils.isEmpty(getTextByType(1))) {
			return getTextByType(1);
		}
		return TextUtils.isEmpty(imageUrl) ? null : (pathPrefix == null ? "" : pathPrefix) + imageUrl;
	}

	public String getMediaUrl() {
		return null;
	}

	/** The media's path under mediaPathPrefix, as the publish request and the store carry it. */
	String getMediaPath() {
		return null;
	}

	public long getMediaDuration() {
		return 0;
	}

	@Override
	public final void parseFileList(JSONArray list) {
		// The uploaded files count in downCount, so a retry sends only the others.
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			if (item == null || !item.has("filepath")) {
				continue;
			}
			boolean uploaded = item.optBoolean("uploadstate", false);
			if (items != null) {
				items.add(new UploadFile(item.optString("filepath"), item.optInt("filetype"),
						item.optInt("mediaDur", 0), uploaded));
			}
			if (uploaded) {
				downCount++;
			}
		}
	}

	/** One file is stored: its URL is kept by its type. */
	protected void onFileStored(UploadFile file, String domain, String url, String thumbUrl) {
		if (file.fileType == 1) {
			pathPrefix = domain;
			imageUrl = url;
			if (feedItem != null) {
				feedItem.setImageUrl(domain + url);
				feedItem.setThumbnailUrl(domain + thumbUrl);
			}
		}
	}

	@Override
	public final void handleResult(boolean success, JSONObject result) {
		upCount++;
		String fileName = result == null ? null : result.optString("fileName", null);
		for (int i = 0; items != null && i < items.size(); i++) {
			UploadFile file = (UploadFile) items.get(i);
			if (success && file.filePath.equals(fileName)) {
				String url = result.optString("url");
				if (TextUtils.isEmpty(url)) {
					continue;
				}
				downCount++;
				file.uploaded = true;
				onFileStored(file, result.optString("domain"), url, result.optString("thumbUrl"));
			}
		}
		// Every file reported: all stored publishes the message, otherwise it failed.
		if (items != null && upCount >= items.size()) {
			if (downCount >= items.size()) {
				submit();
			} else {
				setStatus(2);
				for (int i = 0; i < listeners.size(); i++) {
					((PlaybackListener) listeners.get(i)).onSeek(publishTime);
				}
			}
		}
	}

	/** Publishes the stored files with the text: 10006002, the result comes back by publish time. */
	private void submit() {
		HttpManager.getInstance().buildGiftRequest(mediaType, publishTime, getMediaPath(), imageUrl,
				getMediaDuration(), content);
	}

	@Override
	public final boolean isRetryable() {
		// Sends what is not stored yet (type 0 is text and needs no upload); with all stored it
		// publishes at once.
		sendState = 1;
		upCount = downCount;
		if (items == null || downCount >= items.size()) {
			submit();
			return true;
		}
		boolean uploading = false;
		for (int i = 0; i < items.size(); i++) {
			UploadFile file = (UploadFile) items.get(i);
			if (file.uploaded) {
				continue;
			}
			int kind = file.fileType == 1 ? 3 : file.fileType == 2 ? 5 : file.fileType == 3 ? 4097 : -1;
			if (kind < 0) {
				file.uploaded = true;
				upCount++;
				downCount++;
				continue;
			}
			uploading = true;
			UploadManager.getInstance().upload(new CrashReportUpload(file.filePath, kind),
					RoomModeManager.getInstance(), publishTime);
			for (int j = 0; j < listeners.size(); j++) {
				((PlaybackListener) listeners.get(j)).onStart(publishTime);
			}
		}
		if (!uploading) {
			submit();
		}
		return true;
	}

	@Override
	public String toJson() {
		String text = super.toJson();
		try {
			JSONObject json = new JSONObject(text);
			JSONObject source = json.optJSONObject("mediaSource");
			if (source == null) {
				source = new JSONObject();
			}
			source.put("mediaType", mediaType);
			source.put("imageUrl", imageUrl);
			source.put("mediaUrl", getMediaPath());
			source.put("mediaDur", getMediaDuration());
			json.put("mediaSource", source);
			if (items != null && items.size() > 0) {
				JSONArray files = new JSONArray();
				for (int i = 0; i < items.size(); i++) {
					UploadFile file = (UploadFile) items.get(i);
					files.put(new JSONObject().put("filepath", file.filePath).put("filetype", file.fileType)
							.put("mediaDur", file.mediaDuration).put("uploadstate", file.uploaded));
				}
				json.put("filelist", files);
			}
			jsonText = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonText;
	}

	@Override
	public DynamicItem buildFeedItem() {
		DynamicItem item = super.buildFeedItem();
		if (getImageUrl() != null) {
			item.setImageUrl(getImageUrl());
		}
		if (getMediaUrl() != null) {
			item.setMediaUrl(getMediaUrl());
			item.setMediaDuration(getMediaDuration());
		}
		return item;
	}

	/** The message as the detail screen shows it, with the room owner as its author. */
	public final DynamicItem buildDetailItem() {
		DynamicItem item = new DynamicItem();
		if (sender != null) {
			item.setUserId(sender.getUserId());
			item.setNickname(sender.getNickname());
			item.setSenderLevel(sender.getActorLevel());
			item.setSenderRichLevel(sender.getRichLevel());
			item.setSenderGender(sender.getGender());
			item.setSenderBadge(sender.getBadge());
		}
		item.setNewsId(newsId);
		item.setContent(content);
		item.setPublishTime(publishTime);
		item.setCommentCount(commentCount);
		item.setRewardCount(rewardCount);
		item.setImageUrl(getImageUrl());
		item.setThumbUrl(getImageUrl());
		item.setLargeImageUrl(getImageUrl());
		item.setFeedType(0);
		item.setViewType(getViewType());
		if (getMediaUrl() != null) {
			item.setMediaUrl(getMediaUrl());
			item.setMediaDuration(getMediaDuration());
		}
		return item;
	}
}
