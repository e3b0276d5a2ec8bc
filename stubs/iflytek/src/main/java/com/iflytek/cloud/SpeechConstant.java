/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechConstant): the parameter keys the
 * activities set on SpeechSynthesizer. Written from the app's calls, not from the SDK.
 */
package com.iflytek.cloud;

public class SpeechConstant {

    /** Setting PARAMS to null clears every parameter set before. */
    public static final String PARAMS = "params";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String VOICE_NAME = "voice_name";
    /** Speech rate 0..100, 50 is normal. */
    public static final String SPEED = "speed";
    /** Pitch 0..100, 50 is normal. */
    public static final String PITCH = "pitch";
    /** Volume 0..100. */
    public static final String VOLUME = "volume";
    /** An android.media.AudioManager stream type, 3 is STREAM_MUSIC. */
    public static final String STREAM_TYPE = "stream_type";
    public static final String KEY_REQUEST_FOCUS = "request_audio_focus";
    public static final String AUDIO_FORMAT = "audio_format";
    public static final String TTS_AUDIO_PATH = "tts_audio_path";
}
