/*
 * Records one voice message at a time into a new AMR file in its folder. prepareAudio creates the
 * folder, sets up and starts the recorder, then tells the listener. getVoiceLevel samples loudness
 * while recording runs. stop and cancel both release the recorder: stop keeps the file, and cancel
 * deletes it.
 */
package com.zaltanix.common.view;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * Records one voice message into a file of its folder with Android's MediaRecorder.
 */
public class AudioManager {

    public interface AudioStateListener {
        void wellPrepared();
    }

    private final String dir;
    private MediaRecorder mediaRecorder;
    private File currentFile;
    private AudioStateListener listener;

    public AudioManager(String dir) {
        this.dir = dir;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    public void prepareAudio() {
        try {
            File folder = new File(dir);
            if (!folder.exists()) folder.mkdirs();
            // Each call makes a new random name, so a new recording does not overwrite an earlier
            // file.
            currentFile = new File(folder, UUID.randomUUID().toString() + ".amr");
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setOutputFile(currentFile.getAbsolutePath());
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The listener hears only of a recording that started. On any failure the recorder is
            // released and the listener is not called.
            if (listener != null) listener.wellPrepared();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    /** The loudness from 1 to maxLevel. */
    public int getVoiceLevel(int maxLevel) {
        if (mediaRecorder != null) {
            try {
                // getMaxAmplitude gives the peak since the last call, at most 32767. With maxLevel
                // 7, a peak of 16384 gives 7 × 16384 / 32768 + 1 = 4.
                return maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception ignored) {
            }
        }
        return 1;
    }

    /** Ends the recording and returns its file. */
    public File stop() {
        release();
        return currentFile;
    }

    /** Ends the recording and deletes its file. */
    public void cancel() {
        release();
        if (currentFile != null) {
            currentFile.delete();
            currentFile = null;
        }
    }

    private void release() {
        if (mediaRecorder != null) {
            try {
                // stop() can throw when nothing was recorded; the error is ignored so that release
                // still runs.
                mediaRecorder.stop();
            } catch (Exception ignored) {
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
