package com.galmeto.meshow.net.parser;

/**
 * Parses the push switches reply: the read (op) or the change of one switch to a state (op, type,
 * state). Only its TagCode is used.
 */
public final class UserPushResult extends BaseResponseParser {

    private final int op;

    private final int type;

    private final int state;

    public UserPushResult(int op) {
        this(op, -1, -1);
    }

    public UserPushResult(int op, int type, int state) {
        this.op = op;
        this.type = type;
        this.state = state;
    }

    @Override
    public final int parse(String text) {
        return parseTagCode(text);
    }

    public final void finish() {
        json = null;
    }
}
