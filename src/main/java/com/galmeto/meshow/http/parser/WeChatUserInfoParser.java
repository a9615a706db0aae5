package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.model.UserDetail;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses WeChat's user info reply: openid, unionid, nickname, sex, headimgurl. It has no TagCode:
 * errcode tells a failure, its absence success.
 */
public final class WeChatUserInfoParser extends BaseResponseParser {

    private UserDetail userInfo;

    @Override
    public final int parse(String text) {
        int code = parseWeChatCode(text);
        if (code == 0) {
            userInfo = new UserDetail();
            userInfo.setOpenId(getString("openid"));
            userInfo.setUnionId(getString("unionid"));
            userInfo.setNickname(getString("nickname"));
            userInfo.setSex(getInt("sex"));
            userInfo.setHeadImageUrl(getString("headimgurl"));
        }
        return code;
    }

    public final UserDetail getUserInfo() {
        return userInfo;
    }
}
