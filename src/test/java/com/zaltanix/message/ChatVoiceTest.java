/*
 * Simulates holding the record button. The test grants RECORD_AUDIO, sends a down touch, writes
 * known bytes into the file the button's recorder opened, advances the main looper three seconds,
 * and sends an up touch. It then waits for a socket frame carrying the file name in hex and for
 * the service to confirm the message. After a resync it checks that the stored address serves the
 * same bytes.
 */
package com.zaltanix.message;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zaltanix.Await;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Recording and sending a voice message (see ChatTestBase). */
public class ChatVoiceTest extends ChatTestBase {

    /**
     * Only fields declared on the owner's own runtime class are found; an inherited one throws
     * NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void heldRecordButtonSendsAVoiceMessage() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View button = main.findViewById(R.id.msg_chat_recordBtn);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Robolectric's MediaRecorder writes nothing: the sound is put in the recorder's file
        File file = (File) field(field(button, "audioManager"), "currentFile");
        Files.write(file.toPath(), "#!AMR\n voice".getBytes(StandardCharsets.US_ASCII));
        // Three seconds of posted main-thread work runs, matching the up event's time of 3000
        // against the down event's 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 0, 0, 0));

        StringBuilder name = new StringBuilder();
        // Each ASCII byte of the file name is written as two hex digits, for example "a.amr" gives
        // "612e616d72", which is the form searched for in the frames.
        for (byte b : file.getName().getBytes(StandardCharsets.US_ASCII)) name.append(String.format("%02x", b));
        Await.until("voice frame", () -> backend.socketFrames.stream().anyMatch(f -> f.contains(name)));
        // Before the resync, the sent row's content is the recorder file's absolute path; the
        // resync replaces it with the service's address read below.
        long msgId = confirmed(file.getAbsolutePath());
        // reopening the app re-syncs the history: the message plays from where the service keeps the recording
        resync();
        String url = DBHelper.getDbManager().findById(DbMessage.class, msgId).getContent();
        assertArrayEquals(Files.readAllBytes(file.toPath()), served(url));
    }
}
