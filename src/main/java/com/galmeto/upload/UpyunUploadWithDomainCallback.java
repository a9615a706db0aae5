/*
 * Reports progress, failure and success of a timed UpYun upload to the caller. Each report carries
 * the same five fields: the relative thumbUrl and url, the local file name, the domain and
 * dateTime. Unlike UpyunUploadCallback, it does not join the domain onto the URLs and makes no
 * follow-up server call. Success is reported as soon as UpYun answers, with an object built only
 * from these stored fields.
 */
package com.galmeto.upload;

import com.galmeto.meshow.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class UpyunUploadWithDomainCallback extends AsyncHttpResponseHandler {
    final UpyunUploader owner;
    final String domain;
    /**
     * Caller's time stamp, returned in every report so it can be matched to its request.
     */
    final long dateTime;

    UpyunUploadWithDomainCallback(UpyunUploader uploader, String domain, long dateTime) {
        super();
        owner = uploader;
        this.domain = domain;
        this.dateTime = dateTime;
    }

    @Override
    public final void onProgress(int i, int j) {
        Logger.debug("UploadFile", (new StringBuilder("position=")).append(i).append(" length=").append(j).toString());
        // If a put fails, the partly filled object is still sent.
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject();
            jsonobject.put("thumbUrl", owner.thumbUrl);
            jsonobject.put("url", owner.url);
            jsonobject.put("fileName", owner.filePath);
            jsonobject.put("domain", domain);
            jsonobject.put("dateTime", dateTime);
        } catch (JSONException jsonexception1) {
            jsonexception1.printStackTrace();
        }
        owner.callback.onProgress(i, j, jsonobject);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject();
            jsonobject.put("thumbUrl", owner.thumbUrl);
            jsonobject.put("url", owner.url);
            jsonobject.put("fileName", owner.filePath);
            jsonobject.put("domain", domain);
            jsonobject.put("dateTime", dateTime);
        } catch (JSONException jsonexception1) {
            jsonexception1.printStackTrace();
        }
        owner.callback.onFailure(throwable, jsonobject);
    }

    @Override
    public final void onSuccess(String s) {
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject();
            jsonobject.put("thumbUrl", owner.thumbUrl);
            jsonobject.put("url", owner.url);
            jsonobject.put("fileName", owner.filePath);
            jsonobject.put("domain", domain);
            jsonobject.put("dateTime", dateTime);
        } catch (JSONException jsonexception1) {
            jsonexception1.printStackTrace();
        }
        owner.callback.onSuccess(jsonobject);
    }

}
