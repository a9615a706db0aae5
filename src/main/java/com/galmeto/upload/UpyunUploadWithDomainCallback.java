package com.galmeto.upload;

import com.a.a.a.g;
import com.galmeto.meshow.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class UpyunUploadWithDomainCallback extends g {
    final UpyunUploader owner;
    final String domain;
    final long dateTime;

    UpyunUploadWithDomainCallback(UpyunUploader uploader, String domain, long dateTime) {
        super();
        owner = uploader;
        this.domain = domain;
        this.dateTime = dateTime;
    }

    @Override
    public final void a(int i, int j) {
        Logger.debug("UploadFile", (new StringBuilder("position=")).append(i).append(" length=").append(j).toString());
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
    public final void a(Throwable throwable) {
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
    public final void a(String s) {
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
