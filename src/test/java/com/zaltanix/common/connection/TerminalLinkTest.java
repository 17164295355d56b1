package com.zaltanix.common.connection;

import static org.junit.Assert.assertEquals;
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

/** The link to the boat's VL200 terminal, through ConnectionClient as the app uses it. */
public class TerminalLinkTest extends TerminalTestBase {
    private EquipStatusResponse status;

    @After
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void queuedMessageGoesOutAndIsMarkedSent() throws Exception {
        send(501L, "fish ahoy");
        Await.until("sent", () -> statusOf(501L) == MsgStatus.INSTANCE.getSUCCESS());
        String frames = new String(terminal.dataFrames().get(0), StandardCharsets.ISO_8859_1);
        assertTrue(frames.contains("fish ahoy"));
    }

    @Test
    public void unacknowledgedMessageEndsFailed() throws Exception {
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
    public void waitingMessageIsReceivedIntoTheDatabase() {
        terminal.addWaitingChat(102, 101, 777L, "catch landed");
        ConnectionClient.getInstance().getNewMessage();
        Await.until("received", () -> {
            DbMessage message = stored(777L);
            return message != null && "catch landed".equals(message.getContent());
        });
    }
}
