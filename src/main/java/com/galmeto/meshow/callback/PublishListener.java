package com.galmeto.meshow.callback;

import org.json.JSONObject;

/**
 * Receives what the publish dialog prepared: {"newsList": [news, ...]}, each news carrying its
 * "mediaSource" {"mediaType"} and the local files to upload in "filelist".
 */
public interface PublishListener {
	void onPublishData(JSONObject publishData);
}
