/*
 * A video news message that reads from and writes to JSON and drives its own upload. isRetryable
 * starts an upload for each file of type 1 or 3 that is not yet uploaded, and each result arrives
 * in handleResult. Once every file has reported, a fully uploaded set goes out through
 * submitMedia, while a shortfall sets send state 2 and calls onSeek on the listeners. upCount
 * counts reported results and downCount counts uploaded files; both are compared with the size of
 * items. parseFileList and getFileList convert the file list from and to JSON.
 */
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
 * News message carrying a video: thumbnailPath, imagePath and largeImagePath hold the image paths
 * (relative to pathPrefix), plus a media url and duration.
 */
public class VideoDynamic extends NewsMessage {
	private static final String TAG = VideoDynamic.class.getSimpleName();
	
	private String mediaUrl;

	private long mediaDuration;

	public VideoDynamic() {
		super();
	}
	
	/**
	 * Create media message from rawJson.
	 * 
	 * @param rawJson
	 */
	public VideoDynamic(JSONObject rawJson){
		super(rawJson);
		// Fields are read in order, and the first missing key throws into the catch. For example,
		// a missing imageUrl_1280 leaves imagePath, largeImagePath, mediaUrl and mediaDuration
		// unset.
		if (rawJson.has("mediaSource")) {
			try {
				if (rawJson.getJSONObject("mediaSource").has(
						"imageUrl_128")) {
					thumbnailPath = rawJson.getJSONObject("mediaSource").getString(
							"imageUrl_128");
					imagePath=rawJson.getJSONObject("mediaSource").getString(
							"imageUrl_1280");
					largeImagePath=rawJson.getJSONObject("mediaSource").getString(
							"imageUrl_720");
				}
				// A mediaUrl without mediaDur leaves mediaUrl set and mediaDuration at its default
				// of 0.
				if (rawJson.getJSONObject("mediaSource").has(
						"mediaUrl")) {
					mediaUrl = rawJson.getJSONObject("mediaSource").getString(
							"mediaUrl");
					
					mediaDuration = rawJson.getJSONObject("mediaSource").getLong(
							"mediaDur");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Request type 3 matches getViewType; imagePath is sent as the image path.
	 */
	private void submitMedia(){
		// Called from handleResult once every file is uploaded, and from isRetryable when
		// downCount already reaches the item count.
		HttpManager.getInstance().buildGiftRequest(3, publishTime,
				mediaUrl,imagePath, mediaDuration,
				content);
	}
	
	public final String getMediaUrl() {
		return mediaUrl;
	}
	
	public final long getMediaDuration() {
		return mediaDuration;
	}
	
	@Override
	public final void parseFileList(JSONArray rawJson) {
		// An entry that throws JSONException, such as one missing filepath, filetype or
		// uploadstate, is skipped: it is neither added nor counted.
		for (int i = 0; i < rawJson.length(); i++) {
			try {
				JSONObject item = rawJson.getJSONObject(i);
				String filepath = item.getString("filepath");

				int filetype = item.getInt("filetype");

				int mediaDuration = item.has("mediaDur") ? item
						.getInt("mediaDur") : 0;

				// uploadstate may be a boolean or a number, and a number means uploaded only when
				// it is 10, the value getFileList writes. For example, 10 gives true and 2 gives
				// false.
				boolean uploadState = item.opt("uploadstate") instanceof Boolean ? item
						.getBoolean("uploadstate") : item.getInt("uploadstate") == 10;

				if (items != null) {
					UploadFile ufile = new UploadFile(filepath, filetype,
							mediaDuration, uploadState);

					items.add(ufile);
				}
				// downCount counts uploaded entries even when items is null.
				if (uploadState)
					downCount++;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void handleResult(boolean success, JSONObject result) {
		try {
			// upCount rises on every call, success or not, even for a result that lacks fileName.
			upCount++;
			String fileName = result.getString("fileName");
			for (int i = 0; i < items.size(); i++) {
				// Every item whose filePath equals fileName is marked when success is true, and
				// each one adds one to downCount.
				if (fileName.equals(((UploadFile) items.get(i)).filePath) && success) {
					downCount++;
					((UploadFile) items.get(i)).uploaded = true;
					switch (((UploadFile) items.get(i)).fileType) {
					case 1:
						// For type 1, the domain becomes pathPrefix, and the feed item gets the
						// large url with "!720" appended.
						pathPrefix = result.getString("domain");
						this.imagePath = result.getString("url");
						this.thumbnailPath = result.getString("thumbUrl");
						if (feedItem != null) {
							feedItem.setLargeImageUrl(pathPrefix
									+ result.getString("url") + "!720");
							feedItem.setThumbnailUrl(pathPrefix
									+ result.getString("thumbUrl"));
							feedItem.setImageUrl(pathPrefix
									+ result.getString("url"));
						}
						break;
					case 3:
						String vpath=result.getString("url");
						// An empty video url undoes both the count and the uploaded mark, so
						// completion sees this file as failed.
						if(TextUtils.isEmpty(vpath)){
							downCount--;
							((UploadFile) items.get(i)).uploaded=false;
						}else{
							mediaPathPrefix=result.getString("domain");
							this.mediaUrl = vpath;
							this.mediaDuration = ((UploadFile) items.get(i)).mediaDuration;
							if (feedItem != null) {
								feedItem.setMediaUrl(mediaPathPrefix
										+ result.getString("url"));
							}
						}
						break;
					default:
						break;
					}
				}
			}

			// For example, two files where the image uploads and the video url comes back empty
			// give upCount 2 and downCount 1, so sendState becomes 2 and nothing is submitted.
			if (upCount == items.size()) {
				if (downCount == items.size())
					submitMedia();
				else {
					this.sendState = 2;
					if (listeners.size() > 0) {
						for (int i = 0; i < listeners.size(); i++) {
							((PlaybackListener) listeners.get(i)).onSeek(publishTime);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final boolean isRetryable() {
		// sendState 1 is set before anything else, and the method returns true on every path.
		sendState = 1;
		if (downCount < items.size()) {
			for (int i = 0; i < items.size(); i++) {
				UploadFile ufile = (UploadFile) items.get(i);
				int uType = -1;
				// Type 0 entries need no upload and are counted as both reported and done.
				if (ufile.fileType == 0) {
					upCount++;
					downCount++;
				} else {

					if (!ufile.uploaded) {
						// map the file type to the upload type
						switch (ufile.fileType) {
						case 1:
							uType = 3;
							break;
						case 3:
							uType = 4097;
							break;
						default:
							break;
						}

						// Types other than 1 and 3 keep uType -1, so they start no upload and
						// trigger no onStart call.
						if (uType != -1) {
							CrashReportUpload per = new CrashReportUpload(
									ufile.filePath, uType);
							UploadManager.getInstance().upload(per,
									RoomModeManager.getInstance(), publishTime);

							if (listeners.size() > 0) {
								for (int j = 0; j < listeners.size(); j++) {
									((PlaybackListener) listeners.get(j)).onStart(publishTime);
								}
							}
						}
					}
				}
			}
		} else
			submitMedia();

		return true;
	}
	
	@Override
	public final String toJson() {
		String msgLite = super.toJson();	
		try {
			JSONObject newsItem=new JSONObject(msgLite);
			
			// Returns null when the parent's JSON has no mediaSource object; on JSONException the
			// previous jsonText is returned.
			if (!newsItem.has("mediaSource")) {
				return null;
			}
			JSONObject mediaSource=newsItem.getJSONObject("mediaSource");	
			mediaSource.put("mediaType", 3);
			mediaSource.put("imageUrl_128", thumbnailPath);
			mediaSource.put("imageUrl_1280", imagePath);
			mediaSource.put("mediaUrl", mediaUrl);
			mediaSource.put("mediaDur", mediaDuration);
			
			// jsonText caches the last string built.
			jsonText=newsItem.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonText;
	}
	
	@Override
	public final int getViewType(){
		return 3;
	}
	
	@Override
	public final DynamicItem buildFeedItem(){
		DynamicItem retVal = super.buildFeedItem();
		// mediaUrl goes in without mediaPathPrefix.
		retVal.setMediaUrl(mediaUrl);
		retVal.setMediaDuration(mediaDuration);
		
		
		return retVal;
	}
	
	@Override
	public String toString(){
		// Builds its own object instead of using super.toJson, and stores the result in jsonText.
		JSONObject json=new JSONObject();
		try {
			json.put("newsId", newsId);
			json.put("content", content);
			json.put("publishedTime", publishTime);
			json.put("rewardCount", rewardCount);
			json.put("commentCount", commentCount);
			
			// filelist and mediaSource are written only when there are files or a thumbnail path.
			if(items.size()>0){
				json.put("filelist", getFileList());
			}
			if(!TextUtils.isEmpty(thumbnailPath)){
				JSONObject jsoMediaObject=new JSONObject();
				jsoMediaObject.put("imageUrl_128", thumbnailPath);
				jsoMediaObject.put("mediaUrl", mediaUrl);
				jsoMediaObject.put("mediaDur", mediaDuration);
				json.put("mediaSource", jsoMediaObject);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		jsonText = json.toString();
		return jsonText;
	}

	@Override
	public final JSONArray getFileList(){
		// Writes uploadstate as 10 for uploaded and 2 otherwise, which parseFileList reads back as
		// true and false.
		JSONArray jsons = new JSONArray();
		for(int i=0;i<items.size();i++){
			JSONObject fileJson = new JSONObject();
			try {
				fileJson.put("filetype", ((UploadFile) items.get(i)).fileType);
				fileJson.put("filepath", ((UploadFile) items.get(i)).filePath);
				fileJson.put("mediaDur", ((UploadFile) items.get(i)).mediaDuration);
				fileJson.put("uploadstate", ((UploadFile) items.get(i)).uploaded ? 10:2);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			jsons.put(fileJson);
		}
		
		return jsons;
	}
}
