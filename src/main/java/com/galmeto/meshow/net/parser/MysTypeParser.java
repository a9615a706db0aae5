/*
 * Reads mysType from a response, stores in UserSession whether it equals 2, and returns the
 * TagCode status.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.UserSession;

import org.json.JSONObject;

public final class MysTypeParser extends BaseResponseParser {

    private final String mysTypeKey;

    public MysTypeParser() {
        mysTypeKey = "mysType";

    }

    @Override
    public final int parse(String json) {
        int status = -1;
        try {
            JSONObject response = new JSONObject(json);

            if (response.has("TagCode")) {
                String value = response.getString("TagCode");
                status = (value != null) ? Integer.parseInt(value) : -1;
            }
            // The session flag is updated whenever mysType is present, even when TagCode is
            // non-zero or missing, and is left alone when the key is absent.
            if (response.has(mysTypeKey)) {
                int mysType = response.getInt(mysTypeKey);
                UserSession.getInstance().setMysTypeEnabled(
                        mysType == 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    public final void clear() {
        root = null;
    }
}
