package com.galmeto.meshow.net.parser;

/**
 * The newest version the server offers. updateFlag 1 means there is no update; any other value is
 * handed to the update dialog.
 */
public abstract class VersionInfo extends BaseResponseParser {

    protected String versionName;

    protected String description;

    protected String url;

    protected int updateFlag;

    public final String getVersionName() {
        return versionName;
    }

    public final String getDescription() {
        return description;
    }

    public final String getUrl() {
        return url;
    }

    public final int getUpdateFlag() {
        return updateFlag;
    }

    public final int getUpdateStatus() {
        return updateFlag;
    }
}
