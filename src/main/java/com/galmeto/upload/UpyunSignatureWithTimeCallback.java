/*
 * Handles the reply to requestUploadWithTime's signature request. Every failure is tagged with the
 * local file name and the caller's dateTime, which lets callers match failures to files. All three
 * onFailure overloads pass that same {fileName, dateTime} object to the owner's callback, in place
 * of the server's body, before calling the superclass handler. A reply with TagCode 0 starts
 * UpyunUploader.uploadWithTime with the same dateTime.
 */
package com.galmeto.upload;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UpyunSignatureWithTimeCallback extends JsonHttpResponseHandler {
    final UpyunUploadRequest owner;
    /**
     * Caller-chosen time stamp, echoed back in each failure here and, through uploadWithTime, in
     * later progress and result objects.
     */
    final long dateTime;

    UpyunSignatureWithTimeCallback(UpyunUploadRequest uploadrequest, long dateTime) {
        super();
        owner = uploadrequest;
        this.dateTime = dateTime;
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        // The server text in s is not passed to the owner's callback; only the file name and the
        // time are.
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject();
            jsonobject.put("fileName", owner.localUrl);
            jsonobject.put("dateTime", dateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.callback.onFailure(throwable, jsonobject);
        // The owner's callback runs before the superclass handler.
        super.onFailure(throwable, s);
    }

    @Override
    public final void onFailure(Throwable throwable, JSONArray jsonarray) {
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject();
            jsonobject.put("fileName", owner.localUrl);
            jsonobject.put("dateTime", dateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.callback.onFailure(throwable, jsonobject);
        super.onFailure(throwable, jsonarray);
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject jsonobject) {
        JSONObject jsonobject1 = null;
        try {
            jsonobject1 = new JSONObject();
            jsonobject1.put("fileName", owner.localUrl);
            jsonobject1.put("dateTime", dateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.callback.onFailure(throwable, jsonobject1);
        // The server's JSON body reaches only the superclass, not the owner's callback.
        super.onFailure(throwable, jsonobject);
    }

    @Override
    public final void onSuccess(JSONObject jsonobject) {
        // -1 marks a missing TagCode, so both a missing code and any non-zero code take the
        // failure branch.
        int i = -1;
        try {
            if (jsonobject != null && jsonobject.has("TagCode")) {
                i = jsonobject.getInt("TagCode");
            }
            if (i != 0) {
                // report the failed request with the local file and its time
                JSONObject failure = null;
                try {
                    failure = new JSONObject();
                    failure.put("fileName", owner.localUrl);
                    failure.put("dateTime", dateTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike the transport failures, this path passes a null Throwable, so callbacks
                // cannot assume one is present.
                owner.callback.onFailure(null, failure);
                return;
            }
            
            // Missing or non-string fields read as "". An empty bucket, policy or signature then
            // fails in uploadWithTime, which still reports fileName and dateTime through the same
            // callback.
            String url = UpyunUploadRequest.getStringOrEmpty(jsonobject, "url");
            String policy = UpyunUploadRequest.getStringOrEmpty(jsonobject, "policy");
            String signature = UpyunUploadRequest.getStringOrEmpty(jsonobject, "signature");
            String bucket = UpyunUploadRequest.getStringOrEmpty(jsonobject, "bucket");
            String thumbUrl = UpyunUploadRequest.getStringOrEmpty(jsonobject, "thumbUrl");
            String domain = UpyunUploadRequest.getStringOrEmpty(jsonobject, "domain");
            UpyunUploader upyunuploader = new UpyunUploader(owner.userId, owner.fileKind,
                    owner.pictureType, owner.token);
            upyunuploader.uploadWithTime(owner.callback, policy, signature, bucket, owner.localUrl, url, thumbUrl, domain, dateTime);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
