/*
 * Exercises ConnectionClient against the terminal simulation that TerminalTestBase holds in
 * terminal. Tests set switches on it (acknowledgeData, unacknowledged, answerInPieces, signal)
 * before acting, then use Await.until to run the looper until a message status, a parsed
 * EquipStatusResponse or a stored DbMessage appears. Covered are sending and its final status,
 * status polls delivered over EventBus, answers split across reads, reopening a dropped link, and
 * waiting chats pulled into the database; send, statusOf and stored are inherited helpers.
 */
package com.zaltanix.common.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltanix.Await;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.connection.model.mt.EquipStatusResponse;
import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.model.DbMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The link to the boat's VL200 terminal, through ConnectionClient as the app uses it. */
public class TerminalLinkTest extends TerminalTestBase {
    /**
     * Set by onStatus once a test registers this object with EventBus.
     */
    private EquipStatusResponse status;

    @After
    public void unsubscribe() {
        // Runs after tests that never registered too; EventBus then only logs a warning.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void queuedMessageGoesOutAndIsMarkedSent() throws Exception {
        send(501L, "fish ahoy");
        Await.until("sent", () -> statusOf(501L) == MsgStatus.INSTANCE.getSUCCESS());
        // ISO-8859-1 maps each byte to one char, so the message text can be searched in the raw
        // frame.
        String frames = new String(terminal.dataFrames().get(0), StandardCharsets.ISO_8859_1);
        assertTrue(frames.contains("fish ahoy"));
    }

    @Test
    public void unacknowledgedMessageEndsFailed() throws Exception {
        // With data frames never acknowledged, the message is expected to end with the error
        // status.
        terminal.acknowledgeData = false;
        send(502L, "no answer");
        Await.until("failed", () -> statusOf(502L) == MsgStatus.INSTANCE.getERROR());
    }

    @Subscribe
    public void onStatus(EquipStatusResponse response) {
        status = response;
    }

    @Test
    public void statusPollIsParsed() {
        EventBus.getDefault().register(this);
        terminal.signal = 3;
        ConnectionClient.getInstance().getEquipStatus();
        Await.until("status", () -> status != null);
        assertEquals(3, status.getSignalIntensity());
        assertEquals("860000000000001", status.getImei1());
    }

    @Test
    public void pieceLeftUnacknowledgedIsFollowedByTheNext() {
        // The terminal leaves one piece unacknowledged; 30 copies of an 18-char phrase make 540
        // chars, which the test expects to go out in two frames.
        terminal.unacknowledged = 1;
        send(503L, String.join("", Collections.nCopies(30, "long catch report ")));
        Await.until("second piece", () -> terminal.dataFrames().size() == 2);
        // Any status other than sending will do; the message that follows shows the link is free
        // again.
        Await.until("done", () -> statusOf(503L) != MsgStatus.INSTANCE.getSENDING());
        // the link takes messages again
        send(504L, "after the long one");
        Await.until("sent", () -> statusOf(504L) == MsgStatus.INSTANCE.getSUCCESS());
    }

    @Test
    public void answersArrivingInPiecesAreReadWhole() {
        EventBus.getDefault().register(this);
        // The answer reaches the app in several reads, yet must parse to the same fields as a
        // whole one.
        terminal.answerInPieces = true;
        terminal.signal = 2;
        ConnectionClient.getInstance().getEquipStatus();
        Await.until("status", () -> status != null);
        assertEquals(2, status.getSignalIntensity());
        assertEquals("860000000000001", status.getImei1());
    }

    @Test
    public void linkClosedByTheTerminalIsOpenedAgain() throws Exception {
        // After the drop, 2 counts the first open and one reopen.
        terminal.drop();
        Await.until("opened again", () -> terminal.connections == 2 && terminal.isConnected());
    }

    @Test
    public void signingOutWhileTheLinkWaitsToBeOpenedAgainLeavesNoListener() throws Exception {
        ConnectionClient client = ConnectionClient.getInstance();
        terminal.drop();
        // Waits until the link is gone and the client is waiting to reopen it before signing out.
        Await.until("link dropped", () -> Await.link() == null);
        client.disConnect();
        // disConnect must also unregister the client from EventBus, or a later event would still
        // reach it.
        assertFalse(EventBus.getDefault().isRegistered(client));
    }

    @Test
    public void splitMessagesAreEachPutTogether() {
        // Two split chats from source 102 to 101, with message ids 781 and 782.
        terminal.addWaitingSplitChat(102, 101, 781L, "first of two long ones");
        terminal.addWaitingSplitChat(102, 101, 782L, "second of two long ones");
        ConnectionClient.getInstance().getNewMessage();
        Await.until("both received", () -> stored(781L) != null && stored(782L) != null);
        // The second message's own text shows its pieces were not mixed with the first's.
        assertEquals("second of two long ones", stored(782L).getContent());
    }

    @Test
    public void chatFromAnUnknownSenderLeavesTheLinkAndTheNextChat() {
        // 999 is not a stored contact, while 102 was added as one.
        terminal.addWaitingChat(999, 101, 790L, "who is this");
        terminal.addWaitingChat(102, 101, 791L, "harbour here");
        ConnectionClient.getInstance().getNewMessage();
        Await.until("next chat received", () -> stored(791L) != null);
        assertEquals(null, stored(790L));
        // Still one connection: the unknown sender did not make the link close and reopen.
        assertEquals(1, terminal.connections);
    }

    @Test
    public void waitingMessageIsReceivedIntoTheDatabase() {
        terminal.addWaitingChat(102, 101, 777L, "catch landed");
        // Asks the terminal for messages waiting for this user.
        ConnectionClient.getInstance().getNewMessage();
        Await.until("received", () -> {
            DbMessage message = stored(777L);
            return message != null && "catch landed".equals(message.getContent());
        });
    }
}
