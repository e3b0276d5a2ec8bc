/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechUtility): TrackApplication
 * registers its app id here. The stand-in speaks through Android's TextToSpeech, which needs no
 * id, so the parameters are only kept.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility sUtility;

    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    /**
     * params is "key=value" pairs, such as "appid=...".
     */
    public static SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
