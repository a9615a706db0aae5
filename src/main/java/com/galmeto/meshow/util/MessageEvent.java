/*
 * Immutable holder of six values set once in the constructor. The many getters are aliases, so
 * each group returns one field under names that suit the caller's event: the type, the result
 * code, the int argument, the first string, the second string and the object.
 */
package com.galmeto.meshow.util;

/**
 * One result that MessageDispatcher delivers to every ResultListener: the event type (usually the
 * request's FuncTag), the result code (0 = success), an int argument, two strings and an object.
 */
public final class MessageEvent {
    private final int type;
    private final int resultCode;
    private final int arg;
    private final String stringValue;
    private final String extraValue;
    private final Object data;

    public MessageEvent(int type, int resultCode, int arg, String stringValue, String extraValue, Object data) {
        this.type = type;
        this.resultCode = resultCode;
        this.arg = arg;
        this.stringValue = stringValue;
        this.extraValue = extraValue;
        this.data = data;
    }

    public final int getType() {
        return type;
    }

    public final int getMsgType() {
        return type;
    }

    public final int getMessageType() {
        return type;
    }

    /**
     * Like getTag, this returns the event type, not the result code.
     */
    public final int getCode() {
        return type;
    }

    public final int getTag() {
        return type;
    }

    /**
     * This getter and every one down to getStatus return the same result code.
     */
    public final int getResultCode() {
        return resultCode;
    }

    public final int getRc() {
        return resultCode;
    }

    public final int getResult() {
        return resultCode;
    }

    public final int getErrorCode() {
        return resultCode;
    }

    public final int getSubCode() {
        return resultCode;
    }

    public final int getStatus() {
        return resultCode;
    }

    /**
     * getArg through getReason all return the one int argument; the names only say what a caller
     * takes it to mean.
     */
    public final int getArg() {
        return arg;
    }

    public final int getIntArg() {
        return arg;
    }

    public final int getIntParam() {
        return arg;
    }

    public final int getIntValue() {
        return arg;
    }

    public final int getTaskId() {
        return arg;
    }

    public final int getPage() {
        return arg;
    }

    public final int getTotalPages() {
        return arg;
    }

    public final int getCataId() {
        return arg;
    }

    public final int getRankTime() {
        return arg;
    }

    public final int getReason() {
        return arg;
    }

    /**
     * getStringValue through getFlag all return the first string.
     */
    public final String getStringValue() {
        return stringValue;
    }

    public final String getStringData() {
        return stringValue;
    }

    public final String getStringParam() {
        return stringValue;
    }

    public final String getStringArg() {
        return stringValue;
    }

    public final String getText() {
        return stringValue;
    }

    public final String getAppId() {
        return stringValue;
    }

    public final String getStrArg() {
        return stringValue;
    }

    public final String getContent() {
        return stringValue;
    }

    public final String getUrl() {
        return stringValue;
    }

    public final String getFlag() {
        return stringValue;
    }

    /**
     * These four getters all return the second string.
     */
    public final String getExtraValue() {
        return extraValue;
    }

    public final String getExtraParam() {
        return extraValue;
    }

    public final String getExtra() {
        return extraValue;
    }

    public final String getExtraText() {
        return extraValue;
    }

    /**
     * The object is returned as stored, so the caller casts it to whatever type the sender put
     * there.
     */
    public final Object getData() {
        return data;
    }

    public final Object getObject() {
        return data;
    }

    public final Object getPayload() {
        return data;
    }

    public final Object getList() {
        return data;
    }

    public final Object getJsonData() {
        return data;
    }

    @Override
    public final String toString() {
        // Only the three ints are shown, without the strings or the object; for example, type 5,
        // code 0 and arg 2 give MessageEvent[type=5,rc=0,arg=2].
        return "MessageEvent[type=" + type + ",rc=" + resultCode + ",arg=" + arg + "]";
    }
}
