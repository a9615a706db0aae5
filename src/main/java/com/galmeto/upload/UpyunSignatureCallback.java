/*
 * Handles the server's reply to the signature request from UpyunUploadRequest.requestUpload and,
 * on success, starts the real file upload. A reply succeeds only when it holds TagCode 0; any
 * other code, or a missing one, becomes a failure on the owner's callback. The policy, signature,
 * bucket, relative urls and domain from the reply go to a new UpyunUploader. That uploader is
 * built from the owner's user id, file kind, picture type and token.
 */
package com.galmeto.upload;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.galmeto.meshow.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class UpyunSignatureCallback extends JsonHttpResponseHandler {
    final UpyunUploadRequest owner;

    UpyunSignatureCallback(UpyunUploadRequest uploadrequest) {
        super();
        owner = uploadrequest;
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject jsonobject) {
        Logger.error("UpyunClientGetFileName", "err=" + throwable);
        owner.callback.onFailure(throwable, jsonobject);
    }

    @Override
    public final void onSuccess(JSONObject jsonobject) {
        try {
            // -1 marks a missing TagCode, so a reply such as {} is reported as "TagCode=-1".
            int i = -1;
            if (jsonobject != null && jsonobject.has("TagCode")) {
                i = jsonobject.getInt("TagCode");
            }
            if (i != 0) {
                owner.callback.onFailure(new Exception("TagCode=" + i), jsonobject);
                return;
            }
            
            // Absent or non-string fields read as "". An empty bucket, policy or signature then
            // fails inside upload, which reports it through the same callback.
            String url = UpyunUploadRequest.getStringOrEmpty(jsonobject, "url");
            String policy = UpyunUploadRequest.getStringOrEmpty(jsonobject, "policy");
            String signature = UpyunUploadRequest.getStringOrEmpty(jsonobject, "signature");
            String bucket = UpyunUploadRequest.getStringOrEmpty(jsonobject, "bucket");
            String domain = UpyunUploadRequest.getStringOrEmpty(jsonobject, "domain");
            String thumbUrl = UpyunUploadRequest.getStringOrEmpty(jsonobject, "thumbUrl");
            UpyunUploader upyunuploader = new UpyunUploader(owner.userId, owner.fileKind,
                    owner.pictureType, owner.token);
            upyunuploader.upload(owner.callback, policy, signature, bucket, owner.localUrl, url, thumbUrl, domain);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
