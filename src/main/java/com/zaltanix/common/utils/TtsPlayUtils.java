/*
 * Speaks text through one static SpeechSynthesizer that uses local model files under the public
 * Downloads folder, copied from the app's assets when either file is missing. initTts must succeed
 * before ttsPlay does anything; it builds the synthesizer once, attaches a listener and starts
 * init. ttsPlay works as a toggle: the text already playing stops on a second call, and other text
 * replaces it. playText and TTS_PLAY_FLAGE record what is playing and are reset by the finish and
 * error events.
 */
package com.zaltanix.common.utils;

import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.zaltanix.common.base.BaseApplication;
import com.zaltanix.common.listener.OnPlayListener;
import com.unisound.client.SpeechSynthesizer;
import com.unisound.client.SpeechSynthesizerListener;

import java.io.File;

/**
 * 播放工具类
 */

public class TtsPlayUtils {
    private static String TAG = "TtsPlayUtils";
    /**
     * Set true once ttsPlay has started text, and false again on finish, error, a second tap or
     * the reset just before starting.
     */
    public static boolean TTS_PLAY_FLAGE = false;
    private static SpeechSynthesizer mTTSPlayer;
    static TextToSpeech textToSpeech;
    private static OnPlayListener playListener;
    /**
     * Empty or null when nothing plays; ttsPlay compares new text with it to spot a second tap.
     */
    private static String playText ;


    private static String baseSrc = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "";
    private static String mFrontendModel = baseSrc + "/" + "fishingboatsFile" + "/frontend_model";
    private static String mBackendModel = baseSrc + "/" + "fishingboatsFile" + "/backend_lzl";

    /**
     * Any exception, including a failed asset copy, is printed and swallowed, so mTTSPlayer can
     * stay null and later ttsPlay calls then return quietly.
     */
    public static void initTts(OnPlayListener onPlayListener) {
        try {
            playListener = onPlayListener;
            if (mTTSPlayer == null) {
                if (!new File(mFrontendModel).exists() || !new File(mBackendModel).exists()) {
                    Utils.doCopy(BaseApplication.getAppContext(), "fishingboatsFile", baseSrc + "/" + "fishingboatsFile" + "/");
                }
                mTTSPlayer = new SpeechSynthesizer(BaseApplication.getAppContext(), "YOUR_APP_KEY", "YOUR_APP_SECRET");
                // 引擎模式及本地前端、后端模型路径
                mTTSPlayer.setOption(2020, 1);
                mTTSPlayer.setOption(2030, mFrontendModel);
                mTTSPlayer.setOption(2031, mBackendModel);
            }
            // Set on every call, so events go to the listener from the latest initTts.
            mTTSPlayer.setTTSListener(new SpeechSynthesizerListener() {

                @Override
                public void onEvent(int type) {
                    switch (type) {
                        case 2101:
                            Log.d(TAG, "初始化成功回调");
                            // Callbacks go to the listener passed in this call, as does
                            // ttsPlay's second-tap path through the stored playListener.
                            onPlayListener.onInit();
                            break;
                        case 2102:
                            Log.d(TAG, "开始合成回调");
                            break;
                        case 2103:
                            Log.d(TAG, "合成结束回调");
                            break;
                        case 2104:
                            Log.d(TAG, "开始缓存回调");
                            break;
                        case 2105:
                            Log.d(TAG, "缓存完毕回调");
                            break;
                        case 2106:
                            Log.d(TAG, "开始播放回调");
                            onPlayListener.onStar();
                            break;
                        case 2107:
                            // Flag must be cleared before onSuccess so the listener sees playback
                            // as finished; the same text tapped again then plays again.
                            setTtsButtonReady();
                            playText = "";
                            Log.d(TAG, "播放完成回调");
                            onPlayListener.onSuccess();
                            break;
                        case 2108:
                            Log.d(TAG, "开始合成回调");
                            break;
                        case 2109:
                            Log.d(TAG, "恢复回调");
                            break;
                        case 2111:
                            Log.d(TAG, "停止回调");
                            break;
                        case 2112:
                            Log.d(TAG, "释放资源回调");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(final int errorCode, final String info) {
                    // Resets state like the finish event but calls no listener method, so the
                    // caller is not told about the error.
                    setTtsButtonReady();
                    playText = "";
                }

            });
            // Runs on every initTts call, even when the synthesizer already existed.
            mTTSPlayer.init("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 文字转语音
     */
    public static void ttsPlay(final String playText) {

        if (playText == null || "".equals(playText)) {
            return;
        }
        if (mTTSPlayer == null) {
            return;
        }
        // The stop path reports onSuccess at once through playListener, the one stored by the last
        // initTts, without waiting for an engine event.
        if (playText.equals(TtsPlayUtils.playText)) {//二次点击播放停止
            TtsPlayUtils.playText = "";
            mTTSPlayer.stop();
            setTtsButtonReady();
            playListener.onSuccess();
            return;
        }

       // The text is stored before the old playback is stopped; the flag is reset and then set
       // around playText, so it ends true.
       TtsPlayUtils.playText = playText;
        stopPlay();
        mTTSPlayer.stop();
        setTtsButtonReady();
        mTTSPlayer.playText(playText);
        setTtsButtonStop();
    }

    /**
     * 停止播放
     */
    public static void stopPlay() {

        // Clears neither playText nor the flag, so a later ttsPlay with the same text is still
        // treated as a second tap and stops instead of playing.
        if (mTTSPlayer != null) {
            LogUtils.d(TAG + "stopPlay");
            mTTSPlayer.stop();
        }
    }

    private static void setTtsButtonStop() {
        LogUtils.d(TAG + "setTTSButtonStop");

        TTS_PLAY_FLAGE = true;
    }

    private static void setTtsButtonReady() {
        LogUtils.d(TAG + "setTTSButtonReady");
        TTS_PLAY_FLAGE = false;
    }


}
