/*
 * One parser class serves three requests, chosen by the kind passed to the constructor. parse
 * reads only the fields of that kind, the matching getter returns them, and the others stay null.
 * For VIDEO the caller calls setRequestJson before parse, because the room's play info is copied
 * at parse time.
 */
package com.galmeto.meshow.http.parser;

import org.json.JSONObject;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the carrier's 3G plan replies. MOBILE: mobile. USER: extraUrl (the plan page) and the
 * plan as long[] {hasPlan, planState, expireTime}. VIDEO: videoUrl, put as mediaUrl into a copy of
 * the room's play info (setRequestJson).
 */
public final class Uni3GParser extends BaseResponseParser {

    /**
     * These are passed to the constructor to choose the fields parse reads; any other value makes
     * parse read nothing.
     */
    public static final int MOBILE = 17664;

    public static final int USER = 17665;

    public static final int VIDEO = 17666;

    private final int kind;

    private String mobileNumber;

    private String status;

    private long[] userInfo;

    private JSONObject requestJson;

    private JSONObject videoInfo;

    public Uni3GParser(int kind) {
        this.kind = kind;
    }

    public final void setRequestJson(JSONObject requestJson) {
        this.requestJson = requestJson;
    }

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        // A failed TagCode returns before the switch, so no field of any kind is set.
        if (code != 0)
            return code;
        try {
            switch (kind) {
            case MOBILE:
                mobileNumber = getString("mobile");
                break;
            case USER:
                status = getString("extraUrl");
                userInfo = new long[] { getLong("hasPlan"), getLong("planState"), getLong("expireTime") };
                break;
            case VIDEO:
                // Copied through toString, so the caller's object is not changed; with no request
                // JSON the result holds only mediaUrl. For example, play info {"a":1} and videoUrl
                // v give {"a":1,"mediaUrl":v}, and an existing mediaUrl is replaced.
                videoInfo = requestJson != null ? new JSONObject(requestJson.toString()) : new JSONObject();
                videoInfo.put("mediaUrl", getString("videoUrl"));
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public final String getMobileNumber() {
        return mobileNumber;
    }

    public final String getStatus() {
        return status;
    }

    public final long[] getUserInfo() {
        return userInfo;
    }

    public final JSONObject getVideoInfo() {
        return videoInfo;
    }
}
