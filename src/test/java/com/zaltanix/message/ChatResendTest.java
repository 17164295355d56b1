/*
 * Saves a ship-to-shore text already marked ERROR and reloads the screen. It taps the row's status
 * icon and then the resend button in the dialog that opens, and waits until the backend has
 * received the text and the stored row is marked SUCCESS.
 */
package com.zaltanix.message;

import com.zaltanix.Await;
import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Resending a failed message from its fail icon (see ChatTestBase). */
public class ChatResendTest extends ChatTestBase {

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
        // The row is saved straight to the database, so the screen is paused and resumed before
        // row() looks for it; row() walks shown() and would run past its end if the message were
        // not listed.
        screen.pause().resume();

        row(m -> m.getMsgId() == 9001L).findViewById(R.id.msg_user_string_sendStatus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.message_resend_send).performClick();
        // The text is matched inside the frame's content string, not compared whole.
        Await.until("resent", () -> backend.messagesTo("u-shore").stream().anyMatch(m -> m.get("content").getAsString().contains("nets torn")));
        Await.until("confirmed", () -> stored("nets torn").getSendStatus() == MsgStatus.INSTANCE.getSUCCESS());
    }
}
