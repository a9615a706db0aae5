package com.galmeto.meshow.room;

import com.galmeto.meshow.callback.PublishListener;
import com.galmeto.meshow.util.Logger;

import org.json.JSONObject;

/**
 * A picture the publish dialog of the room brought back (gallery or camera) opens the photo
 * preview, where text and a voice note are added before it is posted.
 */
final class PhotoPublishListener implements PublishListener {
	final ChatRoom room;

	PhotoPublishListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onPublishData(JSONObject publishData) {
		JSONObject news = publishData.optJSONArray("newsList").optJSONObject(0);
		if (news.optJSONObject("mediaSource").optInt("mediaType") != 0) {
			Logger.error(room.logTag, "only pictures are posted from the room");
			return;
		}
		room.startPhotoPreview(news.optJSONArray("filelist").optJSONObject(0).optString("filepath"));
	}
}
