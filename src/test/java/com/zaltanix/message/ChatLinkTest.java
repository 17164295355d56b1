/*
 * Checks how the chat reacts when the backend itself drops the ship user's link. Both tests cut
 * the link, wait until the app's own link object reports it closed, and then broadcast a
 * connectivity change to make the app connect again. The first test only checks that both sides
 * see the link open again. The second sends a text whose time to go out runs out while the link is
 * down, waits until its stored row is marked ERROR, and then checks after reconnecting that the
 * backend never got it and the row stays failed.
 */
package com.zaltanix.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.zaltanix.Await;
import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.message.utils.SendMsgUtils;

import org.junit.Test;

/** The chat's link to the message service when the service ends it (see ChatTestBase). */
public class ChatLinkTest extends ChatTestBase {

    /** Whether the app takes its link to the service for open. */
    private static boolean linkOpen() {
        // This is the app's own view of the link, which can lag behind what backend.isConnected
        // reports for the same user.
        return Await.link().isConnect();
    }

    @Test
    public void linkCutOffByTheServiceIsSeenEndedAndOpenedAgain() throws Exception {
        backend.cutOff();
        // The wait makes the broadcast below act on a link the app already holds as closed.
        Await.until("link seen ended", () -> !linkOpen());
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The test passes only when both sides agree: the backend sees u-ship connected and the
        // app takes its link for open.
        Await.until("link opened again", () -> backend.isConnected("u-ship") && linkOpen());
    }

    @Test
    public void messageFailedWhileTheLinkWasDownIsNotSentLater() throws Exception {
        backend.cutOff();
        Await.until("link seen ended", () -> !linkOpen());
        // written 9.5 s ago: its 10 s to go out end while the link is down
        DbMessage message = new DbMessage();
        message.setMsgId(8801L);
        message.setFromId("u-ship");
        message.setToId("u-shore");
        message.setContent("late news");
        message.setContentType(0);
        message.setFlag("01late");
        message.setSendTime(System.currentTimeMillis() - 9500);
        message.setSendStatus(MsgStatus.INSTANCE.getSENDING());
        SendMsgUtils.INSTANCE.sendMsg(message, 102);
        // The poll reads the database row rather than the list, and tolerates the row not yet
        // existing (stored gives null).
        Await.until("failed", () -> {
            DbMessage stored = stored("late news");
            return stored != null && stored.getSendStatus() == MsgStatus.INSTANCE.getERROR();
        });
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Await.until("link opened again", () -> backend.isConnected("u-ship"));
        // Three quiet seconds after reconnecting give any resend time to reach the backend before
        // the absence check below.
        Await.settle(3000);
        assertTrue(backend.messagesTo("u-shore").stream().noneMatch(m -> m.toString().contains("late news")));
        assertEquals(MsgStatus.INSTANCE.getERROR(), stored("late news").getSendStatus());
    }
}
