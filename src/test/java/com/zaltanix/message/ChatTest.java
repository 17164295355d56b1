package com.zaltanix.message;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zaltanix.Await;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sending a text from the chat tab (see ChatTestBase). */
public class ChatTest extends ChatTestBase {

    @Test
    public void textGoesOutAndIsConfirmedButEmptyTextIsRefused() throws Exception {
        // Empty input gives a toast and sends nothing.
        main.findViewById(R.id.msg_send).performClick();
        assertEquals(main.getString(R.string.msg_input_none), ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.msg_input)).setText("heading home");
        main.findViewById(R.id.msg_send).performClick();
        Await.until("stored by the service", () -> !backend.messagesTo("u-shore").isEmpty());
        // The service's id, which replaces the local one on confirmation.
        long msgId = confirmed("heading home");
        // the shore office reads it: its receipt turns the row read
        connectShore().send("{\"fromId\":\"u-shore\",\"msgType\":2,\"contentType\":11,\"tag\":\"01shore\","
                + "\"content\":\"[{\\\"msgId\\\":\\\"" + msgId + "\\\"}]\"}");
        // The receipt content lists msgIds in a JSON array inside a string.
        Await.until("read by the shore office", () -> stored("heading home").isRead() == 1);
        // reopening the app re-syncs the history: the sent text reads as typed
        resync();
        // Looked up by the service's id, which the re-sync keeps.
        assertEquals("heading home", DBHelper.getDbManager().findById(DbMessage.class, msgId).getContent());
    }
}
