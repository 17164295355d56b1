package com.zaltanix.common.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zaltanix.Await;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.iot.protocol.vl250.local.at.Vl250EquipStatusResp;
import com.zaltanix.message.utils.SendMsgUtils;
import com.zaltanix.mine.model.UpgradeFailBean;
import com.zaltanix.mine.model.UpgradeProgress;
import com.zaltanix.mine.service.UpgradeVl250Service;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The link to a VL250 terminal, which the app reaches after the VL200 does not answer. */
public class Vl250LinkTest extends TerminalTestBase {
    private volatile Vl250EquipStatusResp status;
    private volatile UpgradeProgress done;
    private volatile UpgradeFailBean failed;
    private ServiceController<UpgradeVl250Service> upgrade;

    @Override
    protected boolean vl250() {
        return true;
    }

    @After
    public void unsubscribe() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (upgrade != null) upgrade.destroy();
    }

    @Subscribe
    public void onStatus(Vl250EquipStatusResp response) {
        status = response;
    }

    @Subscribe
    public void onProgress(UpgradeProgress progress) {
        if (progress.isSuccess()) done = progress;
    }

    @Subscribe
    public void onFail(UpgradeFailBean fail) {
        failed = fail;
    }

    private int statusOf(long msgId) {
        try {
            return DBHelper.getDbManager().findById(DbMessage.class, msgId).getSendStatus();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void queuedMessageGoesOutAndIsMarkedSent() {
        DbMessage message = new DbMessage();
        message.setMsgId(601L);
        message.setFromId("u-ship");
        message.setToId("u-shore");
        message.setContent("nets out");
        message.setContentType(0);
        message.setSendTime(System.currentTimeMillis());
        message.setSendStatus(MsgStatus.INSTANCE.getSENDING());
        SendMsgUtils.INSTANCE.sendMsg(message, 102);
        Await.until("sent", () -> statusOf(601L) == MsgStatus.INSTANCE.getSUCCESS());
        boolean carried = false;
        for (byte[] frame : terminal.received) carried |= new String(frame, StandardCharsets.ISO_8859_1).contains("nets out");
        assertTrue(carried);
    }

    @Test
    public void statusPollIsParsed() {
        EventBus.getDefault().register(this);
        terminal.signal = 2;
        ConnectionClient.getInstance().getEquipStatus();
        Await.until("status", () -> status != null);
        assertEquals(2, status.getSignal());
        assertEquals(12.5f, status.getVolInner(), 0.01f);
        assertEquals("860000000000001", status.getImei().getId());
    }

    @Test
    public void waitingMessageIsReceivedIntoTheDatabase() {
        terminal.addWaitingChat(102, 101, 778L, "back by noon");
        ConnectionClient.getInstance().getNewMessage();
        Await.until("received", () -> {
            try {
                DbMessage message = DBHelper.getDbManager().findById(DbMessage.class, 778L);
                return message != null && "back by noon".equals(message.getContent());
            } catch (Exception e) {
                return false;
            }
        });
    }

    private void startUpgrade() throws Exception {
        EventBus.getDefault().register(this);
        byte[] data = new byte[1300];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        File file = new File(app.getFilesDir(), "vl250VL250-V1.1");
        Files.write(file.toPath(), data);
        upgrade = Robolectric.buildService(UpgradeVl250Service.class,
                new Intent(app, UpgradeVl250Service.class).putExtra("filePath", file.getAbsolutePath()));
        upgrade.create().startCommand(0, 1);
    }

    @Test
    public void upgradeWritesTheWholeFileThenSucceeds() throws Exception {
        startUpgrade();
        Await.until("upgrade done", () -> done != null || failed != null);
        assertTrue(done != null);
        assertArrayEquals(Files.readAllBytes(new File(app.getFilesDir(), "vl250VL250-V1.1").toPath()), terminal.firmware.toByteArray());
    }

    @Test
    public void upgradeFailsWhenTheTerminalStopsAnswering() throws Exception {
        terminal.acknowledgeData = false;
        startUpgrade();
        Await.until("upgrade failed", 45, () -> done != null || failed != null);
        assertTrue(failed != null && failed.isFail());
    }
}
