package com.galmeto.meshow.room.mode;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * News message with a voice note (media types 4 and 5), usually over a picture: mediaSource.mediaUrl
 * is the voice's path under mediaPathPrefix and mediaDur its length in seconds. playState follows the
 * row's player: 1 buffering, 2 playing, 3 stopped.
 */
public class AudioChatMessage extends ImageChatMessage {

	protected String mediaUrl;

	protected long mediaDuration;

	private int playState;

	public AudioChatMessage(JSONObject json) {
		super(json);
		JSONObject source = json == null ? null : json.optJSONObject("mediaSource");
		if (source != null) {
			mediaUrl = TextUtils.isEmpty(source.optString("mediaUrl")) ? null : source.optString("mediaUrl");
			mediaDuration = source.optLong("mediaDur", 0);
		}
		// A voice note still to be sent takes its length from its file.
		for (int i = 0; items != null && i < items.size(); i++) {
			UploadFile file = (UploadFile) items.get(i);
			if (file.fileType != 1 && mediaDuration <= 0) {
				mediaDuration = file.mediaDuration;
			}
		}
	}

	@Override
	protected void onFileStored(UploadFile file, String domain, String url, String thumbUrl) {
		if (file.fileType == 1) {
			super.onFileStored(file, domain, url, thumbUrl);
		} else {
			mediaPathPrefix = domain;
			mediaUrl = url;
			mediaDuration = file.mediaDuration;
			if (feedItem != null) {
				feedItem.setMediaUrl(domain + url);
			}
		}
	}

	/** The voice's URL, null until it is stored (getPlayUrl gives the local file meanwhile). */
	@Override
	public final String getMediaUrl() {
		if (TextUtils.isEmpty(mediaUrl)) {
			return null;
		}
		return (mediaPathPrefix == null ? "" : mediaPathPrefix) + mediaUrl;
	}

	@Override
	final String getMediaPath() {
		return mediaUrl;
	}

	@Override
	public final long getMediaDuration() {
		return mediaDuration;
	}

	/** The local voice file while the message is sent, else its URL. */
	public final String getPlayUrl() {
		for (int i = 0; status != 10 && items != null && i < items.size(); i++) {
			UploadFile file = (UploadFile) items.get(i);
			if (file.fileType == 2 || file.fileType == 3) {
				return file.filePath;
			}
		}
		return getMediaUrl();
	}

	public final void setPlayState(int playState) {
		this.playState = playState;
	}

	public final int getPlayState() {
		return playState;
	}
}
