package com.unisound.client;

/** Stand-in for Unisound's synthesizer listener. */
public interface SpeechSynthesizerListener {
    void onEvent(int type);

    void onError(int errorCode, String info);
}
