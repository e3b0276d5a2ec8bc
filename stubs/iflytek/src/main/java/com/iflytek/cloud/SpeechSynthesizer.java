/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechSynthesizer): speaks through
 * Android's android.speech.tts.TextToSpeech. Written from the app's calls, not from the SDK.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Error codes handed to InitListener and returned by startSpeaking are TextToSpeech's
 * (TextToSpeech.ERROR when the engine failed); success is ErrorCode.SUCCESS.
 */
public class SpeechSynthesizer {

    private final TextToSpeech mTextToSpeech;
    private final Map<String, String> mParams = new HashMap<>();
    // The listener of each utterance still being spoken, by utterance id.
    private final Map<String, SynthesizerListener> mListeners = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mUtteranceCount;

    private SpeechSynthesizer(Context context, final InitListener listener) {
        mTextToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (listener != null) {
                    listener.onInit(status == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : status);
                }
            }
        });
        mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                final SynthesizerListener l = getListener(utteranceId, false);
                if (l != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onSpeakBegin();
                        }
                    });
                }
            }

            @Override
            public void onDone(String utteranceId) {
                final SynthesizerListener l = getListener(utteranceId, true);
                if (l != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onCompleted(null);
                        }
                    });
                }
            }

            @Override
            public void onError(String utteranceId) {
                final SynthesizerListener l = getListener(utteranceId, true);
                if (l != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onCompleted(new SpeechError(TextToSpeech.ERROR));
                        }
                    });
                }
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    /**
     * Stores a parameter for the next startSpeaking; PARAMS with null clears them all.
     */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key)) {
            if (value == null) {
                mParams.clear();
            }
            return true;
        }
        mParams.put(key, value);
        return true;
    }

    /**
     * Queues text on TextToSpeech with the stored speed, pitch, volume and stream. The listener
     * gets onSpeakBegin and onCompleted on the main thread as TextToSpeech reports progress.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        String speed = mParams.get(SpeechConstant.SPEED);
        if (speed != null) {
            mTextToSpeech.setSpeechRate(Integer.parseInt(speed) / 50f);
        }
        String pitch = mParams.get(SpeechConstant.PITCH);
        if (pitch != null) {
            mTextToSpeech.setPitch(Integer.parseInt(pitch) / 50f);
        }
        HashMap<String, String> speakParams = new HashMap<>();
        String volume = mParams.get(SpeechConstant.VOLUME);
        if (volume != null) {
            speakParams.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(Integer.parseInt(volume) / 100f));
        }
        String streamType = mParams.get(SpeechConstant.STREAM_TYPE);
        if (streamType != null) {
            speakParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM, streamType);
        }
        String utteranceId = "tts" + (++mUtteranceCount);
        speakParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
        synchronized (mListeners) {
            mListeners.put(utteranceId, listener);
        }
        int result = mTextToSpeech.speak(text, TextToSpeech.QUEUE_ADD, speakParams);
        if (result != TextToSpeech.SUCCESS) {
            synchronized (mListeners) {
                mListeners.remove(utteranceId);
            }
            return result;
        }
        return ErrorCode.SUCCESS;
    }

    /**
     * Stops speaking and releases TextToSpeech; the listeners of unfinished utterances are dropped.
     */
    public boolean destroy() {
        synchronized (mListeners) {
            mListeners.clear();
        }
        mTextToSpeech.shutdown();
        return true;
    }

    // TextToSpeech reports progress on its own thread.
    private SynthesizerListener getListener(String utteranceId, boolean done) {
        synchronized (mListeners) {
            return done ? mListeners.remove(utteranceId) : mListeners.get(utteranceId);
        }
    }
}
