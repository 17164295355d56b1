package com.zaltanix.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltanix.Await;
import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Sending from the chat tab (see ChatTestBase). */
public class ChatTest extends ChatTestBase {

    private static DbMessage stored(String content) {
        try {
            return DBHelper.getDbManager().selector(DbMessage.class).where("content", "=", content).findFirst();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void textGoesOutAndIsConfirmedButEmptyTextIsRefused() throws Exception {
        main.findViewById(R.id.msg_send).performClick();
        assertEquals(main.getString(R.string.msg_input_none), ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.msg_input)).setText("heading home");
        main.findViewById(R.id.msg_send).performClick();
        Await.until("stored by the service", () -> !backend.messagesTo("u-shore").isEmpty());
        Await.until("confirmed", () -> {
            DbMessage sent = stored("heading home");
            return sent != null && sent.getSendStatus() == MsgStatus.INSTANCE.getSUCCESS()
                    && sent.getMsgId() == backend.messagesTo("u-shore").get(0).get("msg_id").getAsLong();
        });
    }

    @Test
    public void failedMessageIsResentOnItsFailIcon() throws Exception {
        DbMessage failed = new DbMessage();
        failed.setMsgId(9001L);
        failed.setFromId("u-ship");
        failed.setToId("u-shore");
        failed.setContent("nets torn");
        failed.setContentType(0);
        failed.setSendTime(System.currentTimeMillis());
        failed.setSendStatus(MsgStatus.INSTANCE.getERROR());
        DBHelper.getDbManager().save(failed);
        screen.pause().resume();

        ListView list = main.findViewById(R.id.msg_list_recycle);
        int at = 0;
        while (shown().get(at).getMsgId() != 9001L) at++;
        list.getAdapter().getView(at, null, list).findViewById(R.id.msg_user_string_sendStatus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.message_resend_send).performClick();
        Await.until("resent", () -> backend.messagesTo("u-shore").stream().anyMatch(m -> m.get("content").getAsString().contains("nets torn")));
        Await.until("confirmed", () -> stored("nets torn").getSendStatus() == MsgStatus.INSTANCE.getSUCCESS());
    }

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 0, 0, 0));

        StringBuilder name = new StringBuilder();
        for (byte b : file.getName().getBytes(StandardCharsets.US_ASCII)) name.append(String.format("%02x", b));
        Await.until("voice frame", () -> backend.socketFrames.stream().anyMatch(f -> f.contains(name)));
        Await.until("sent", () -> stored(file.getAbsolutePath()).getSendStatus() == MsgStatus.INSTANCE.getSUCCESS());
    }
}
