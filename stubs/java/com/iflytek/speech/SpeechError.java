// Stand-in for the iFlytek speech SDK's com.iflytek.speech.SpeechError (why recognition ended).
package com.iflytek.speech;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return getMessage();
    }
}
