/*
 * Exercises the app's link to a VL250 TerminalStub. The tests cover a short chat message, a long
 * one sent in pieces with one piece left unacknowledged, the status screen, a waiting message
 * pulled into the database, and the firmware upgrade service, both succeeding and giving up.
 * Upgrade tests register this instance with EventBus so that the inherited onProgress and onFail
 * fill done and failed. The After method here unregisters it and destroys any started service, and
 * JUnit runs it before the base class closes the link.
 */
package com.zaltanix.common.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.zaltanix.Await;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.common.utils.MMKVUtils;
import com.zaltanix.mine.R;
import com.zaltanix.mine.service.UpgradeVl250Service;
import com.zaltanix.mine.ui.activity.EquipStatusActivity;
import com.zaltanix.mine.ui.activity.UpgradeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** The link to a VL250 terminal, which the app reaches after the VL200 does not answer. */
public class Vl250LinkTest extends TerminalTestBase {
    /**
     * Set only by startUpgrade. It stays null in tests that start no service, which unsubscribe
     * checks before destroying.
     */
    private ServiceController<UpgradeVl250Service> upgrade;

    @Override
    protected boolean vl250() {
        return true;
    }

    @After
    public void unsubscribe() {
        // Only upgrade tests register, so the check skips an unregister call for an instance
        // EventBus never held.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (upgrade != null) upgrade.destroy();
    }

    @Test
    public void queuedMessageGoesOutAndIsMarkedSent() {
        send(601L, "nets out");
        Await.until("sent", () -> statusOf(601L) == MsgStatus.INSTANCE.getSUCCESS());
        boolean carried = false;
        // ISO-8859-1 maps each byte to one char, so the ASCII text can be found inside the raw
        // frame whatever its other bytes are.
        for (byte[] frame : terminal.received) carried |= new String(frame, StandardCharsets.ISO_8859_1).contains("nets out");
        assertTrue(carried);
    }

    @Test
    public void pieceLeftUnacknowledgedIsFollowedByTheNext() {
        // TerminalStub withholds the acknowledgement for one piece, and the app is expected to
        // send the next piece anyway.
        terminal.unacknowledged = 1;
        // 30 copies of the 18-character phrase make 540 characters, enough to go out as at least
        // two send-data reports.
        send(603L, String.join("", Collections.nCopies(30, "long catch report ")));
        Await.until("second piece", () -> sendDataReports() == 2);
        // Either success or error ends this wait. What matters is that the message leaves the
        // sending state.
        Await.until("done", () -> statusOf(603L) != MsgStatus.INSTANCE.getSENDING());
        // the link takes messages again
        send(604L, "after the long one");
        // The later message succeeding shows that the unacknowledged piece did not leave the link
        // stuck.
        Await.until("sent", () -> statusOf(604L) == MsgStatus.INSTANCE.getSUCCESS());
    }

    /** The send-data reports (local type 0x0A) the terminal received. */
    private int sendDataReports() {
        int count = 0;
        // The length check keeps the reads of bytes 3 and 4 inside short frames.
        for (byte[] frame : terminal.received) if (frame.length > 4 && frame[3] == 0 && frame[4] == 0x0A) count++;
        return count;
    }

    @Test
    public void statusScreenShowsTheVl250sValues() {
        // The signal level TerminalStub reports, expected on screen as the text "2".
        terminal.signal = 2;
        ActivityController<EquipStatusActivity> controller = Robolectric.buildActivity(EquipStatusActivity.class).setup();
        EquipStatusActivity screen = controller.get();
        TextView imei = screen.findViewById(R.id.mine_text_status_imei);
        TextView version = screen.findViewById(R.id.text_vl250_version_right);
        Await.until("status and version", () -> imei.getText().length() > 0 && version.getText().length() > 0);
        assertEquals("860000000000001", imei.getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.mine_text_status_signal)).getText().toString());
        assertEquals("VL250-V1.0-20260101", version.getText().toString());
        // The status screen is destroyed before the test ends.
        controller.destroy();
    }

    @Test
    public void waitingMessageIsReceivedIntoTheDatabase() {
        terminal.addWaitingChat(102, 101, 778L, "back by noon");
        // The chat queued with id 778 is pulled by getNewMessage and then looked up in the
        // database by that id.
        ConnectionClient.getInstance().getNewMessage();
        Await.until("received", () -> {
            DbMessage message = stored(778L);
            return message != null && "back by noon".equals(message.getContent());
        });
    }

    /** The downloaded VL250 firmware, where the download puts it. */
    private File firmwareFile() throws Exception {
        byte[] data = new byte[1300];
        // The bytes count up and wrap at 256, so a dropped or reordered chunk shows in the final
        // byte comparison.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        // The name joins "vl250" with the version "VL250-V1.1" that the screen test stores under
        // door_version_250.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "vl250VL250-V1.1");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    private void startUpgrade(Intent intent) {
        EventBus.getDefault().register(this);
        upgrade = Robolectric.buildService(UpgradeVl250Service.class, intent);
        // create then startCommand with flags 0 and start id 1 runs the service as a started
        // service.
        upgrade.create().startCommand(0, 1);
    }

    @Test
    public void upgradeFromTheScreenWritesTheWholeFileThenSucceeds() throws Exception {
        File file = firmwareFile();
        for (String version : new String[]{"INNER-HDV2.0-20260101", "OUTER-HDV2.1-20260101"}) {
            // One-byte files named after the indoor and outdoor versions are written beside the
            // firmware in the downloads folder.
            Files.write(new File(file.getParentFile(), version).toPath(), new byte[]{1});
        }
        // These stored versions match the file names written above and the firmware file's name.
        MMKVUtils.encode("inner_door_version", "INNER-HDV2.0-20260101");
        MMKVUtils.encode("outer_door_version", "OUTER-HDV2.1-20260101");
        MMKVUtils.encode("door_version_250", "VL250-V1.1");
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        Button button = screen.findViewById(R.id.mine_upgrade_outdoor_btn_250);
        button.performClick();
        // The button click only requests the service. The test takes that intent from the shadow
        // application and starts the service itself.
        startUpgrade(shadowOf(app).getNextStartedService());
        Await.until("upgrade done", () -> done != null || failed != null);
        assertTrue(done != null);
        // The bytes TerminalStub collected must equal the whole file, in order.
        assertArrayEquals(Files.readAllBytes(file.toPath()), terminal.firmware.toByteArray());
        // The button text turning into the success string comes from the screen's own handling of
        // the finished upgrade.
        Await.until("shown", () -> screen.getString(R.string.mine_upgrade_success).equals(button.getText().toString()));
    }

    @Test
    public void upgradeFailsWhenTheTerminalStopsAnswering() throws Exception {
        // TerminalStub stops acknowledging data, so the service has to give up on its own.
        terminal.acknowledgeData = false;
        startUpgrade(new Intent(app, UpgradeVl250Service.class).putExtra("filePath", firmwareFile().getAbsolutePath()));
        // A longer wait limit of 45 is passed here, leaving room for the service's own give-up to
        // happen.
        Await.until("upgrade failed", 45, () -> done != null || failed != null);
        assertTrue(failed != null && failed.isFail());
    }
}
