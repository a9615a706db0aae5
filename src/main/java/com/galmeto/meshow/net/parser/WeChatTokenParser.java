package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.model.UserDetail;

/**
 * Parses WeChat's access token reply: openid and access_token. It has no TagCode: errcode tells a
 * failure.
 */
public final class WeChatTokenParser extends BaseResponseParser {

    private UserDetail result;

    @Override
    public final int parse(String text) {
        int code = parseWeChatCode(text);
        if (code == 0) {
            result = new UserDetail();
            result.setOpenId(getString("openid"));
            result.setAccessToken(getString("access_token"));
        }
        return code;
    }

    public final UserDetail getResult() {
        return result;
    }
}
