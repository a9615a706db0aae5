// Stand-in for the iFlytek speech SDK's com.iflytek.speech.RecognizerResult (one recognized text).
package com.iflytek.speech;

public class RecognizerResult {
    public String text;
    public int confidence;

    public RecognizerResult(String text, int confidence) {
        this.text = text;
        this.confidence = confidence;
    }
}
