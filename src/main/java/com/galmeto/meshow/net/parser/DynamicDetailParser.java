package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.model.DynamicInfo;

/**
 * Parses one dynamic with its top rewarders: news (the dynamic keys of
 * BaseResponseParser.readDynamic, with rewardList and rewardUserCount).
 */
public final class DynamicDetailParser extends BaseResponseParser {

    private DynamicInfo dynamic;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0 && json.has("news")) {
            try {
                DynamicInfo info = new DynamicInfo();
                readDynamic(json.getJSONObject("news"), info);
                dynamic = info;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final DynamicInfo getDynamic() {
        return dynamic;
    }

    public final void release() {
        json = null;
    }
}
