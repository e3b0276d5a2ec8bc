/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechError): the error a
 * SynthesizerListener gets in onCompleted.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int mErrorCode;

    public SpeechError(int errorCode) {
        super("speech error " + errorCode);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
