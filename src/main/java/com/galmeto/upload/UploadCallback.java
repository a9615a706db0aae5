/*
 * Receives an upload's progress, its failure or its final JSON result, built by the upload
 * handlers.
 */
package com.galmeto.upload;

import org.json.JSONObject;

public interface UploadCallback {
	public abstract void onProgress(int written, int total, JSONObject uploadResult);

	public abstract void onFailure(Throwable t, JSONObject errorResponse);

	public abstract void onSuccess(JSONObject uploadResult);

}
