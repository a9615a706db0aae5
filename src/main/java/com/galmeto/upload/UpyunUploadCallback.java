/*
 * Handles the UpYun upload started by UpyunUploader.upload and chains a second server call once
 * the file is stored. Progress is forwarded with full URLs built from the uploader's domain plus
 * its relative url and thumbUrl. A successful UpYun reply must be JSON with a url field. The
 * handler then posts FuncTag 10004013 with the uploader's relative url, picture type, user and
 * token, and MeshowUploadCallback delivers the final result. A failure body in JSON is parsed
 * field by field, and the caller receives the original Throwable with the parsed object.
 */
package com.galmeto.upload;

import com.galmeto.meshow.util.Logger;
import com.galmeto.upyun.UpYunException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class UpyunUploadCallback extends AsyncHttpResponseHandler {
    final UpyunUploader owner;

    UpyunUploadCallback(UpyunUploader uploader) {
        super();
        owner = uploader;
    }

    @Override
    public final void onProgress(int i, int j) {
        Logger.debug("UploadFile", (new StringBuilder("position=")).append(i).append(" length=").append(j).toString());
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject();
            jsonobject.put("thumbUrl", (new StringBuilder(String.valueOf(owner.domain))).append(owner.thumbUrl)
                    .toString());
            jsonobject.put("url", (new StringBuilder(String.valueOf(owner.domain))).append(owner.url).toString());
            jsonobject.put("fileName", owner.filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.callback.onProgress(i, j, jsonobject);
    }

    @Override
    public final void onSuccess(String s) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            // getString throws when the reply is not JSON or lacks url. That JSONException reaches
            // the caller's onFailure with a null body.
            String s1 = jsonobject.getString("url");
            Logger.debug("UploadFile", (new StringBuilder("returnStr=")).append(s1).toString());
            UploadResult uploadresult = new UploadResult();
            // The second request and the result carry the relative url from the signature step;
            // MeshowUploadCallback adds the domain later.
            String url = owner.url;
            uploadresult.callback = owner.callback;
            JSONObject jsonobject1 = new JSONObject();
            try {
                jsonobject1.put("FuncTag", 10004013);
                jsonobject1.put("pictureType", owner.pictureType);
                jsonobject1.put("userId", owner.userId);
                jsonobject1.put("url", url);
                jsonobject1.put("token", owner.token);
                // platform is the fixed value 2, as in the signature requests.
                jsonobject1.put("platform", 2);
                uploadresult.url = url;
                uploadresult.thumbUrl = owner.thumbUrl;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            RequestParams params = new RequestParams();
            params.put("parameter", jsonobject1.toString());
            // The caller's final onSuccess or onFailure comes only after this second post
            // completes.
            MeshowHttpClient.post("http://api.example:8080/app/entrance", params, new MeshowUploadCallback(
                    uploadresult, owner.domain));
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            owner.callback.onFailure(jsonexception, null);
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        JSONObject jsonobject = null;
        // A null body means no server reply arrived, so only the Throwable is forwarded.
        if (s == null) {
            Logger.error("UploadFile", (new StringBuilder("error=")).append(throwable).toString());
            owner.callback.onFailure(throwable, null);
        } else {
            try {
                jsonobject = new JSONObject(s);
                String rawMessage = jsonobject.getString("message");
                String message = new String(rawMessage.getBytes("UTF-8"), "UTF-8");
                String url = jsonobject.getString("url");
                long time = jsonobject.getLong("time");
                String signString = "";
                boolean isSigned = false;
                // sign wins over non-sign. isSigned is true only when sign has a value, and
                // signString stays "" when neither key does.
                if (!jsonobject.isNull("sign")) {
                    signString = jsonobject.getString("sign");
                    isSigned = true;
                } else if (!jsonobject.isNull("non-sign")) {
                    signString = jsonobject.getString("non-sign");
                }
                // Code 600 is used for every server-reported upload error parsed here.
                UpYunException upyunexception = new UpYunException(600, message);
                upyunexception.isSigned = isSigned;
                upyunexception.url = url;
                upyunexception.time = time;
                upyunexception.signString = signString;
                owner.callback.onFailure(throwable, jsonobject);
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
                s = ioexception.getMessage();
                Logger.error("UpoadFile e=31", s);
            } catch (OutOfMemoryError outofmemoryerror) {
                outofmemoryerror.printStackTrace();
                s = outofmemoryerror.getMessage();
                Logger.error("UpoadFile e=33", s);
            } catch (JSONException jsonexception) {
                Logger.error("UpoadFile e=32", jsonexception.getMessage());
                owner.callback.onFailure(throwable, jsonobject);
            }
        }
    }
}
