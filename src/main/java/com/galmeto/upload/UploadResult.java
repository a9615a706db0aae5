/*
 * Carries the caller's callback and the uploaded file's url and thumbUrl, both empty by default.
 */
package com.galmeto.upload;

final public class UploadResult {
    public UploadCallback callback;
    public String url = "";
    public String thumbUrl = "";
}
