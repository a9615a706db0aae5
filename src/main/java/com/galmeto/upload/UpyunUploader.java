/*
 * Holds the state of one UpYun file upload and starts it through UpyunClient with parameters from
 * the signature step. Both entry points store the callback and the relative URLs in public fields
 * that the upload callbacks read back. They use the given local path, or a fixed camera-folder
 * default when it is null. Input errors thrown by UpyunClient become an onFailure on the caller's
 * callback instead of propagating.
 */
package com.galmeto.upload;

import android.os.Environment;

import com.galmeto.upyun.UpYunException;

import java.io.File;

public final class UpyunUploader {

    /**
     * Fixed once at class load: epoch seconds at that moment plus 50000.
     */
    private static final long TOKEN_EXPIRY_SECONDS = System.currentTimeMillis() / 1000 + 50000;

    // default local file to upload
    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM"
            + File.separator + "Camera" + File.separator + "fender2.jpg";

    public UploadCallback callback;

    public String url = "";
    public String thumbUrl = "";
    public String domain = "";

    public long userId;
    public int fileKind;
    public int pictureType;
    public String token;

    public UpyunUploader(long toolUserId, int toolFileKind, int toolPictureType, String toolToken) {
        userId = toolUserId;
        fileKind = toolFileKind;
        pictureType = toolPictureType;
        token = toolToken;
    }

    public final void upload(UploadCallback toolCallback, String policy, String sign, String bucket, String localUrl,
            String lUrl, String tUrl, String domainStr){
        callback = toolCallback;
        url = lUrl;
        thumbUrl = tUrl;
        domain = domainStr;
        // An empty string is not null, so it replaces the default and then fails UpyunClient's
        // empty-path check.
        if (localUrl != null) {
            filePath = localUrl;
        }
        try {
            UpyunClient.uploadFile(policy, sign, bucket, filePath, new UpyunUploadCallback(this));
        } catch (UpYunException e) {
            e.printStackTrace();
            // Failures reported here carry no JSON body.
            callback.onFailure(e, null);
        }
    }
    
    public final void uploadWithTime(UploadCallback toolCallback, String policy, String sign, String bucket, String localUrl,
            String lUrl, String tUrl, String domainStr, final long dateTime){
        // domainStr is not stored in the domain field; it goes to the callback instead, so domain
        // stays "" on this path.
        callback = toolCallback;
        url = lUrl;
        thumbUrl = tUrl;
        if (localUrl != null) {
            filePath = localUrl;
        }
        try {
            UpyunClient.uploadFileTimed(policy, sign, bucket, filePath, dateTime, new UpyunUploadWithDomainCallback(this, domainStr, dateTime));
        } catch (UpYunException e) {
            e.printStackTrace();
            // Runs the failure path directly on the calling thread, with the same fileName, domain
            // and dateTime fields as a network failure.
            new UpyunUploadWithDomainCallback(this, domainStr, dateTime).onFailure(e);
        }
    }
}
