/*
 * Implements press-and-hold voice recording on a text view. A press, when not on a satellite
 * network and with RECORD_AUDIO granted, enters the normal state, which shows the DialogManager
 * popup, prepares AudioManager and starts a one-minute countdown that updates the volume image and
 * counts voiceTime. Moving out of the button's on-screen rectangle switches to the cancelable look
 * and back. Lifting outside cancels the audio; lifting inside, or the countdown running out,
 * stores the file from AudioManager.stop. isRecording, inner and voiceTime are shared by touch
 * handling, changeState and the timer, and each ending path resets them.
 */
package com.zaltanix.common.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.NetWorkUtil;
import com.zaltanix.lib_common.R;

import java.io.File;

/**
 * 录音功能的button
 */
public class RecordButton extends AppCompatTextView implements AudioManager.AudioStateListener {

    private static final int RECORDING_READY = 0;          //准备录音
    private static final int RECORDING_NORMAL = 1;         //正常录音
    private static final int RECORDING_CANCELABLE = 2;     //取消可录音
    private static final int RECORDING_CANCEL = 3;         //取消不可录音
    private static final int RECORDING_END = 4;            //结束录音
    /**
     * voiceTime is compared with a strict greater-than, so a recording needs at least two timer
     * ticks to count as long enough.
     */
    public static final int MIN_RECORD_TIME = 1;           //最小录音时间
    public static final int MAX_RECORD_TIME = 60;          //最大录音时间

    private DialogManager dialogManager;
    private AudioManager audioManager;
    private CountDownTimer countDownTimer;
    private File recordFile;

    private Context context;
    private int voiceTime = 0;      //录音时长
    private boolean inner = true;   //手指是否在button区域内
    private boolean isRecording = false;
    private RectF rectF;
    private RecordingEvent recordingEvent = null;

    public RecordButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        dialogManager = new DialogManager(context);
        // AudioManager is given a recordings folder under the path returned by
        // AndroidUtil.getSystemFilePath.
        String filePath = AndroidUtil.getSystemFilePath(context);
        filePath += "/recordings";

        audioManager = new AudioManager(filePath);
        audioManager.setOnAudioStateListener(this);
    }

    @Override
    public void wellPrepared() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                // On a satellite network the press only shows a toast and starts no recording, so
                // the MOVE and UP events that follow see isRecording false and do nothing.
                if (NetWorkUtil.isSatNetwork(context)) {
                    Toast.makeText(context, R.string.communication_send_voice_sat, Toast.LENGTH_LONG).show();
                } else {

                    if (hasRecordPermission(context.getPackageManager())) {
                        getCurrentRectF();   //获取当前区域

                        inner = true;
                        // changeState runs before isRecording is set because it uses a false
                        // isRecording to do the one-time setup: show the dialog, prepare audio and
                        // start the countdown.
                        changeState(RECORDING_NORMAL);
                        isRecording = true;

                        if (null != recordingEvent) recordingEvent.start();
                    } else {
                        if (null != recordingEvent) recordingEvent.nonePermission();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE://移动
                if (isRecording) {
                    // Raw screen coordinates match rectF, which comes from getLocationOnScreen;
                    // inner flips only when the finger crosses the edge, so the look changes once
                    // per exit or re-entry.
                    if (rectF.contains(event.getRawX(), event.getRawY())) {
                        if (!inner) {
                            changeState(RECORDING_NORMAL);
                            inner = true;
                        }
                    } else {
                        if (inner) {
                            changeState(RECORDING_CANCELABLE);
                            inner = false;
                        }
                    }

                }

                break;

            case MotionEvent.ACTION_UP://抬起手指
                if (isRecording) {
                    if (inner) {
                        // With no RecordingEvent set, this test always fails, so every release
                        // inside takes the too-short path.
                        if (null != recordingEvent && voiceTime > MIN_RECORD_TIME) {
                            // changeState must run while isRecording is still true, because
                            // endRecord only dismisses the dialog and stores audioManager.stop()
                            // when it is.
                            changeState(RECORDING_END);
                            recordingEvent.stop();
                            voiceTime = 0;
                            isRecording = false;
                        } else {
                            //时间太短
                            dialogManager.tooShort();
                            // The too-short hint stays up for one second; afterwards the recording
                            // still ends through RECORDING_END, which also stores the file, but
                            // recordingEvent.stop is not called.
                            new Handler().postDelayed(() -> {
                                changeState(RECORDING_END);
                                voiceTime = 0;
                                isRecording = false;
                            }, 1000);
                        }
                    } else {
                        changeState(RECORDING_CANCEL);
                        if (null != recordingEvent) recordingEvent.cancel();
                        voiceTime = 0;
                        isRecording = false;
                    }
                }
                break;

            // Handled exactly like lifting the finger.
            case MotionEvent.ACTION_CANCEL://取消录音
                if (isRecording) {
                    if (inner) {
                        if (null != recordingEvent && voiceTime > MIN_RECORD_TIME) {
                            changeState(RECORDING_END);
                            recordingEvent.stop();
                            voiceTime = 0;
                            isRecording = false;
                        } else {
                            //时间太短
                            dialogManager.tooShort();
                            new Handler().postDelayed(() -> {
                                changeState(RECORDING_END);
                                voiceTime = 0;
                                isRecording = false;
                            }, 1000);
                        }
                    } else {
                        changeState(RECORDING_CANCEL);
                        if (null != recordingEvent) recordingEvent.cancel();
                        voiceTime = 0;
                        isRecording = false;
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }


    /**
     * 获取当前区域
     * 用于判断手指是否移出了按钮
     */
    private void getCurrentRectF() {
        // Taken on every press, so the bounds follow the button if it has moved since the last
        // press.
        int[] location = new int[2];
        this.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];

        rectF = new RectF(x, y, x + this.getWidth(), y + this.getHeight());
    }

    /**
     * 改变录音按钮状态
     *
     * @param state 状态
     */
    private void changeState(int state) {
        // RECORDING_CANCEL and RECORDING_END both finish by falling back to RECORDING_READY, which
        // restores the idle background and text.
        switch (state) {
            case RECORDING_READY: //初始化状态
                this.setBackgroundResource(R.drawable.bg_input_voice);
                setText(R.string.communication_send_voice_start);
                break;

            case RECORDING_NORMAL://正常录音状态
                // Only the first entry into this state starts recording; coming back from the
                // cancelable state just restores the recording look.
                if (!isRecording) {
                    this.setBackgroundResource(R.drawable.bg_input_voice_active);
                    dialogManager.showRecordingDialog();
                    audioManager.prepareAudio();
                    startCountDown();
                }
                dialogManager.recording();
                setText(R.string.communication_send_voice_end);
                break;
            case RECORDING_CANCELABLE://取消录音状态
                if (isRecording) dialogManager.wantToCancel();
                setText(R.string.communication_send_voice_cancel_2);
                break;

            case RECORDING_CANCEL: //取消录音
                if (isRecording) {
                    dialogManager.dismissDialog();
                    audioManager.cancel();
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                changeState(RECORDING_READY);
                break;

            case RECORDING_END: //结束录音
                endRecord();
                break;
        }
    }


    /**
     * 释放
     */
    public void release() {
        // Only drops the reference, so getFile returns null afterwards.
        if (null != recordFile) recordFile = null;
    }

    /**
     * 结束录音状态，并处理录音结束后的收尾
     */
    public void endRecord() {
        if (isRecording) {
            dialogManager.dismissDialog();
            recordFile = audioManager.stop();
        }

        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        changeState(RECORDING_READY);
    }

    /**
     * 启动定时器的计时
     */
    private void startCountDown() {
        // The null check keeps a second entry into the normal state from restarting the countdown;
        // the cancel and end paths null the timer, so the next press gets a fresh one.
        if (null == countDownTimer) {
            // Runs for MAX_RECORD_TIME × 1000 = 60000 ms with one tick per second, so voiceTime
            // roughly tracks elapsed seconds.
            countDownTimer = new CountDownTimer(MAX_RECORD_TIME * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //取得音量大小
                    int level = audioManager.getVoiceLevel(7);
                    dialogManager.updateVoiceLevel(level);

                    //时间小于10秒，显示剩余时间
                    int second = (int) (millisUntilFinished / 1000);
                    // Integer division truncates, so 9500 ms left shows 9; the string resource
                    // serves as the format, with the seconds as its argument.
                    if (second <= 10) {
                        String str = String.format(context.getString(R.string.communication_record_voice_time), String.valueOf(second));
                        dialogManager.setLabel(str);
                    }
                    voiceTime++;
                }

                @Override
                public void onFinish() {
                    // At the limit the recording ends as if released inside, and it reports stop
                    // only when a listener is set and more than MIN_RECORD_TIME ticks have passed.
                    if (isRecording) {
                        changeState(RECORDING_END);
                        if (null != recordingEvent && voiceTime > MIN_RECORD_TIME) {
                            recordingEvent.stop();
                        }
                        voiceTime = 0;
                        isRecording = false;
                    }
                }
            };

            countDownTimer.start();
        }

    }

    /**
     * 获取文件
     */
    public File getFile() {
        return recordFile;
    }


    /**
     * 判断是否有录音的权限
     */
    public boolean hasRecordPermission(PackageManager pm) {
        // Asks the package manager whether this app's package currently holds RECORD_AUDIO.
        return pm.checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public void addEvent(RecordingEvent recordingEvent) {
        this.recordingEvent = recordingEvent;
    }

    /**
     * Outcome callbacks: start after a permitted press, stop when a long enough recording ends by
     * release inside or by timeout, cancel when released outside, nonePermission when RECORD_AUDIO
     * is missing; none of them is called on a satellite network.
     */
    public interface RecordingEvent {

        /**
         * 开始录音
         */
        void start();

        /**
         * 停止录音
         */
        void stop();

        /**
         * 取消录音
         */
        void cancel();

        /**
         * 无录音权限
         */
        void nonePermission();
    }
}
