/*
 * Handles the JSON reply of the server call made after an UpYun upload. A failure goes to the
 * caller's UploadCallback unchanged; a success first gets full URLs added.
 */
package com.galmeto.upload;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class MeshowUploadCallback extends JsonHttpResponseHandler {

    final UploadResult result;
    final String domain;

    MeshowUploadCallback(UploadResult uploadresult, String domainStr) {
        super();
        result = uploadresult;
        domain = domainStr;
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject jsonobject) {
        result.callback.onFailure(throwable, jsonobject);
    }

    @Override
    public final void onSuccess(JSONObject jsonobject) {
        try {
            jsonobject.put("url", (new StringBuilder(String.valueOf(domain))).append(result.url).toString());
            jsonobject.put("thumbUrl", (new StringBuilder(String.valueOf(domain))).append(result.thumbUrl).toString());
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        // If a put fails, the reply is still forwarded, just without the added keys.
        result.callback.onSuccess(jsonobject);
    }
}
