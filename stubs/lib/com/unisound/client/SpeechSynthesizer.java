package com.unisound.client;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Unisound's offline speech synthesizer (not served): the members the app calls,
 * handing the text to Android's own TextToSpeech and reporting its progress with Unisound's event
 * codes (2101 ready, 2106 playing, 2107 done, 2111 stopped). The model options are kept but not
 * read.
 */
public class SpeechSynthesizer {
    public static final int EVENT_INIT = 2101;
    public static final int EVENT_PLAY_START = 2106;
    public static final int EVENT_PLAY_END = 2107;
    public static final int EVENT_STOP = 2111;
    public static final int ERROR_INIT = -1;
    public static final int ERROR_PLAY = -2;

    private final Context context;
    private final Map<Integer, Object> options = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private TextToSpeech textToSpeech;

    /**
     * appKey and secret are ignored here, whereas Unisound uses them to authorise the SDK.
     */
    public SpeechSynthesizer(Context context, String appKey, String secret) {
        this.context = context;
    }

    public int setOption(int key, Object value) {
        options.put(key, value);
        return 0;
    }

    public void setTTSListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /**
     * jsonConfig is ignored, and 0 comes back before the engine is ready; readiness arrives later
     * as EVENT_INIT or ERROR_INIT.
     */
    public int init(String jsonConfig) {
        if (textToSpeech != null) return 0;
        textToSpeech = new TextToSpeech(context, status -> {
            if (listener == null) return;
            if (status == TextToSpeech.SUCCESS) listener.onEvent(EVENT_INIT);
            else listener.onError(ERROR_INIT, "TextToSpeech init failed");
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                if (listener != null) listener.onEvent(EVENT_PLAY_START);
            }

            @Override
            public void onDone(String utteranceId) {
                if (listener != null) listener.onEvent(EVENT_PLAY_END);
            }

            @Override
            public void onError(String utteranceId) {
                if (listener != null) listener.onError(ERROR_PLAY, utteranceId);
            }
        });
        return 0;
    }

    public int playText(String text) {
        if (textToSpeech == null) return ERROR_PLAY;
        // Gives TextToSpeech.speak's own 0 or -1, so a failed call yields -1, not ERROR_PLAY.
        return textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode()));
    }

    public int stop() {
        if (textToSpeech == null) return 0;
        textToSpeech.stop();
        if (listener != null) listener.onEvent(EVENT_STOP);
        return 0;
    }
}
