/*
 * Sends a local file to an UpYun bucket as a multipart form post with policy, signature and the
 * file stream, using one shared async client. Both public methods check their inputs in the same
 * order: bucket, source path, policy, signature. The first null or empty one throws an
 * UpYunException with codes 10 to 13. After the checks they build identical form fields and post
 * them to the bucket URL that buildUrl derives.
 */
package com.galmeto.upload;

import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.upyun.UpYunException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 
 * 又拍云 HTTP api
 */
public final class UpyunClient {

    private static AsyncHttpClient client = new PerRequestContextClient();

    /**
     * Appends the bucket path to the UpYun form API host and lets ServerConfig.rewrite adjust the
     * result. Callers add the trailing slash, so bucket "pics" posts to the host followed by
     * "pics/".
     */
    private static String buildUrl(String bucket) {
        return ServerConfig.rewrite("http://v0.api.upyun.com/" + bucket);
    }

    public static void uploadFileTimed(String policy, String signature, String bucket, String srcPath, long time, AsyncHttpResponseHandler handler)
            throws UpYunException {
        // Because the checks run in this order, only the first failing input is reported. A
        // failure throws before any file is opened or any request is sent.
        if (bucket == null || bucket.equals("")) {
            throw new UpYunException(10, "bucket can not be empty.");
        }
        if (srcPath == null || srcPath.equals("")) {
            throw new UpYunException(11, "source file can not be empty.");
        }
        if (policy == null || policy.equals("")) {
            throw new UpYunException(12, "policy can not be empty.");
        }
        if (signature == null || signature.equals("")) {
            throw new UpYunException(13, "signature can not be empty.");
        }

        RequestParams params = new RequestParams();
        try {
            // The stream goes into the params, which read it when the post runs.
            FileInputStream fis = new FileInputStream(new File(srcPath));
            params.put("policy", policy);
            params.put("signature", signature);
            params.put("file", fis, srcPath);
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file reuses code 11, with a different message from the
            // empty-path case.
            throw new UpYunException(11, "source file can not be read.");
        }

        client.post(buildUrl(bucket + "/"), params, handler);
    }
    
    /**
     * Same checks, form fields and target as uploadFileTimed, without the time argument.
     */
    public static void uploadFile(String policy, String signature, String bucket, String srcPath, AsyncHttpResponseHandler handler)
            throws UpYunException {
        if (bucket == null || bucket.equals("")) {
            throw new UpYunException(10, "bucket can not be empty.");
        }
        if (srcPath == null || srcPath.equals("")) {
            throw new UpYunException(11, "source file can not be empty.");
        }
        if (policy == null || policy.equals("")) {
            throw new UpYunException(12, "policy can not be empty.");
        }
        if (signature == null || signature.equals("")) {
            throw new UpYunException(13, "signature can not be empty.");
        }

        RequestParams params = new RequestParams();
        try {
            FileInputStream fis = new FileInputStream(new File(srcPath));
            params.put("policy", policy);
            params.put("signature", signature);
            params.put("file", fis, srcPath);
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            throw new UpYunException(11, "source file can not be read.");
        }

        client.post(buildUrl(bucket + "/"), params, handler);
    }
}
