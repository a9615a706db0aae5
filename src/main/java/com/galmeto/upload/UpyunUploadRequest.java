/*
 * Starts an upload by asking the app server for UpYun upload parameters for one local file. Each
 * request method stores the callback and the file path on this object. It then posts a JSON
 * parameter with the user id, token, type and path, and hands the reply to a signature callback.
 * That callback reads these fields back from here. A second request on the same instance, made
 * before the first reply, replaces the callback and path that the first reply will use.
 */
package com.galmeto.upload;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public final class UpyunUploadRequest {

    public UploadCallback callback;
    public String localUrl;

    public long userId;
    public int fileKind;
    public int pictureType;
    public String token;

    public UpyunUploadRequest(long userId, int toolFileKind, int toolPictureType, String toolToken) {
        this.userId = userId;
        fileKind = toolFileKind;
        pictureType = toolPictureType;
        token = toolToken;
    }

    /**
     * Returns the value only when it is a String; anything else gives "". For example, {"bucket":
     * 5}, a JSON null, a missing key or a null json all read as "".
     */
    static String getStringOrEmpty(JSONObject json, String key) {
        try {
            return json.has(key) ? (String) json.get(key) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public final void requestUpload(UploadCallback toolCallback, String toolFilePath) {
        callback = toolCallback;
        localUrl = toolFilePath;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FuncTag", 10004012);
            jsonObject.put("pictureType", pictureType);
            jsonObject.put("localUrl", localUrl);
            jsonObject.put("userId", userId);
            jsonObject.put("token", token);
            // Errors from put are only logged, and the post still goes out with the fields added
            // so far.
            jsonObject.put("platform", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("parameter", jsonObject.toString());
        MeshowHttpClient.post("http://api.example:8080/app/entrance", params,
                new UpyunSignatureCallback(this));
    }

    public final void requestUploadWithTime(UploadCallback toolCallback, String toolFilePath, final long dateTime) {
        callback = toolCallback;
        localUrl = toolFilePath;
        JSONObject jsonObject = new JSONObject();
        try {
            // Picture types 5 and 4097 switch to FuncTag 10004014 with fileType 1 and 2 instead of
            // sending pictureType. Every other type uses requestUpload's FuncTag.
            if (pictureType == 5) {
                jsonObject.put("FuncTag", 10004014);
                jsonObject.put("fileType", 1);
            }else if (pictureType == 4097) {
                jsonObject.put("FuncTag", 10004014);
                jsonObject.put("fileType", 2);
            } else {
                jsonObject.put("FuncTag", 10004012);
                jsonObject.put("pictureType", pictureType);
            }
            jsonObject.put("localUrl", localUrl);
            jsonObject.put("userId", userId);
            jsonObject.put("token", token);
            jsonObject.put("platform", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("parameter", jsonObject.toString());
        // dateTime is not sent to the server; it travels only in the callback object and comes
        // back in the reports.
        MeshowHttpClient.post("http://api.example:8080/app/entrance", params, new UpyunSignatureWithTimeCallback(this, dateTime));
    }

}
