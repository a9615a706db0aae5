package com.galmeto.upload;

import org.json.JSONObject;

public interface UploadCallback {
	public abstract void onProgress(int i, int i2, JSONObject uploadResult);

	public abstract void onFailure(Throwable t, JSONObject errorResponse);

	public abstract void onSuccess(JSONObject uploadResult);

}
