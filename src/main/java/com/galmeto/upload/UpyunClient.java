package com.galmeto.upload;

import com.a.a.a.a_2;
import com.a.a.a.g;
import com.a.a.a.m;
import com.galmeto.upload.upyun.UpyunException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 
 * 又拍云 HTTP api
 */
public final class UpyunClient {

    private static a_2 client = new a_2();

    private static String buildUrl(String bucket) {
        return "http://v0.api.upyun.com/" + bucket;
    }

    public static void uploadFileTimed(String policy, String signature, String bucket, String srcPath, long time, g handler)
            throws UpyunException {
        if (bucket == null || bucket.equals("")) {
            throw new UpyunException(10, "bucket can not be empty.");
        }
        if (srcPath == null || srcPath.equals("")) {
            throw new UpyunException(11, "source file can not be empty.");
        }
        if (policy == null || policy.equals("")) {
            throw new UpyunException(12, "policy can not be empty.");
        }
        if (signature == null || signature.equals("")) {
            throw new UpyunException(13, "signature can not be empty.");
        }

        m params = new m(handler);
        try {
            FileInputStream fis = new FileInputStream(new File(srcPath));
            params.a("policy", policy);
            params.a("signature", signature);
            params.a("file", srcPath, fis);
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        client.a(buildUrl(bucket + "/"), params, handler, time);
    }
    
    public static void uploadFile(String policy, String signature, String bucket, String srcPath, g handler)
            throws UpyunException {
        if (bucket == null || bucket.equals("")) {
            throw new UpyunException(10, "bucket can not be empty.");
        }
        if (srcPath == null || srcPath.equals("")) {
            throw new UpyunException(11, "source file can not be empty.");
        }
        if (policy == null || policy.equals("")) {
            throw new UpyunException(12, "policy can not be empty.");
        }
        if (signature == null || signature.equals("")) {
            throw new UpyunException(13, "signature can not be empty.");
        }

        m params = new m(handler);
        try {
            FileInputStream fis = new FileInputStream(new File(srcPath));
            params.a("policy", policy);
            params.a("signature", signature);
            params.a("file", srcPath, fis);
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        client.a(buildUrl(bucket + "/"), params, handler);
    }
}
