/*
 * Holds the reward figures for an invitation code: parse copies six values from the reply into
 * fields when the TagCode is 0, and each has its own getter. On any other code the fields keep
 * their earlier values.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses an invitation code's reward: invitedCount, rewardMoney, rewardText, rewardUrl, startTime
 * and endTime.
 */
public final class InviterRewardParser extends BaseResponseParser {

    private int invitedCount;

    private int rewardMoney;

    private String rewardText;

    private String rewardUrl;

    /**
     * startTime and endTime are kept as the raw numbers from the reply, with no conversion.
     */
    private long startTime;

    private long endTime;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        // There is no try block here; whatever the getters throw is not caught in this method.
        if (code == 0) {
            invitedCount = getInt("invitedCount");
            rewardMoney = getInt("rewardMoney");
            rewardText = getString("rewardText");
            rewardUrl = getString("rewardUrl");
            startTime = getLong("startTime");
            endTime = getLong("endTime");
        }
        return code;
    }

    public final int getInvitedCount() {
        return invitedCount;
    }

    public final int getRewardMoney() {
        return rewardMoney;
    }

    public final String getRewardText() {
        return rewardText;
    }

    public final String getRewardUrl() {
        return rewardUrl;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void release() {
        json = null;
    }
}
