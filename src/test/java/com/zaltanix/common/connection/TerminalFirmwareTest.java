/*
 * Upgrades terminal firmware through UpgradeActivity and UpgradeFirmwareService. tapOutdoorUpgrade
 * writes three package files to public Downloads, stores their version names with MMKVUtils and
 * taps the outdoor button; outdoorUpgradeFromTheScreen also takes the service intent that tap
 * started. Tests then run the service through Robolectric, register with EventBus so the inherited
 * done and failed fields can be set, and check the terminal's received frames, toasts and dialogs.
 * leave destroys the screen after each test.
 */
package com.zaltanix.common.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zaltanix.Await;
import com.zaltanix.common.utils.MMKVUtils;
import com.zaltanix.mine.R;
import com.zaltanix.mine.service.UpgradeFirmwareService;
import com.zaltanix.mine.ui.activity.UpgradeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The VL200 outdoor firmware goes to the terminal line by line, from the upgrade screen (see TerminalTestBase). */
public class TerminalFirmwareTest extends TerminalTestBase {
    private ActivityController<UpgradeActivity> screen;

    /** Leaves the screen, so its page stops listening for the next test. */
    @After
    public void leave() {
        // Null when a test never opened the screen or has already destroyed it.
        if (screen != null) screen.pause().stop().destroy();
    }

    /** Opens the upgrade screen with the packages downloaded and taps the outdoor upgrade; the service it starts. */
    private Intent outdoorUpgradeFromTheScreen() throws Exception {
        tapOutdoorUpgrade();
        // A one-element array, because the lambda below cannot assign a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedService hands back and removes the next recorded start, so this polls
        // until the tap's start shows up.
        Await.until("upgrade service started", () -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        return started[0];
    }

    private void tapOutdoorUpgrade() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // lines before the area-0 marker are skipped, and the block ends with its 000000 line
        Files.write(new File(downloads, "OUTER-HDV2.2-20260102").toPath(),
                ":10000000AAAAAAAA\n:020000040001F9\n:10000000EEFF0011\n:00000001FF\n".getBytes(StandardCharsets.US_ASCII));
        // The other two packages get a single byte each; only the outdoor file carries lines that
        // the tests count.
        Files.write(new File(downloads, "INNER-HDV2.0-20260101").toPath(), new byte[]{1});
        Files.write(new File(downloads, "vl250VL250-V1.1").toPath(), new byte[]{1});
        // Version names stored under the keys the screen reads, matching the files written above.
        MMKVUtils.encode("outer_door_version", "OUTER-HDV2.2-20260102");
        MMKVUtils.encode("inner_door_version", "INNER-HDV2.0-20260101");
        MMKVUtils.encode("door_version_250", "VL250-V1.1");
        screen = Robolectric.buildActivity(UpgradeActivity.class).setup();
        screen.get().findViewById(R.id.upgrade_outdoor_btn).performClick();
    }

    @Test
    public void upgradeTheTerminalDoesNotAnswerTimesOutAndCanBeTriedAgainOrLeft() throws Exception {
        // The terminal leaves queries unanswered, so the upgrade can only end by timing out.
        terminal.answerQueries = false;
        tapOutdoorUpgrade();
        Await.until("version asked", () -> terminal.queries(0x34) > 0);
        // Counted now, so the retry below must raise the count beyond it.
        int asked = terminal.queries(0x34);
        // Moves the looper clock 16 s at once, enough for the unanswered wait to time out, as the
        // failure toast shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(app.getString(R.string.mine_upgrade_file_upgrade_fail), ShadowToast.getTextOfLatestToast());
        screen.get().findViewById(R.id.upgrade_outdoor_btn).performClick();
        Await.until("version asked again", () -> terminal.queries(0x34) > asked);
        // leaving while it waits: its timeout finds no screen and does nothing
        screen.pause().stop().destroy();
        // Cleared so leave does not destroy the screen a second time.
        screen = null;
        // The pending timeout runs after destroy; any exception from it would fail the test here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
    }

    @Test
    public void upgradeWithNoPackageFileEndsFailed() {
        // Started with mode 2 and a path to a file that does not exist.
        EventBus.getDefault().register(this);
        Robolectric.buildService(UpgradeFirmwareService.class, new Intent(app, UpgradeFirmwareService.class)
                .putExtra("currentMode", 2).putExtra("filePath", new File(app.getCacheDir(), "missing").getPath())).create().startCommand(0, 1);
        // Unregistered right after startCommand with no wait, so the failure must be posted during
        // startCommand itself.
        EventBus.getDefault().unregister(this);
        assertTrue(failed != null && failed.isFail());
    }

    @Test
    public void outdoorUpgradeSendsEveryLineThenSucceeds() throws Exception {
        EventBus.getDefault().register(this);
        Robolectric.buildService(UpgradeFirmwareService.class, outdoorUpgradeFromTheScreen()).create().startCommand(0, 1);
        // Waits for either outcome, so a failure ends the wait at once instead of after the 20 s
        // limit.
        Await.until("upgrade done", () -> done != null || failed != null);
        EventBus.getDefault().unregister(this);
        assertTrue(done != null);
        int lines = 0;
        // Line frames begin with 0xFE, as the frame UpdateReport builds in TerminalFrameTest
        // shows; the test expects three from the file written above.
        for (byte[] frame : terminal.received) if (frame[0] == (byte) 0xFE) lines++;
        assertEquals(3, lines);
        // the screen says so, and no timeout of its waits fires afterwards
        String success = app.getString(R.string.mine_upgrade_upgrade_success);
        Await.until("success shown", () -> success.equals(ShadowToast.getTextOfLatestToast()));
        // 16 s of looper time at once; a late timeout would put a failure toast in place of the
        // success one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(success, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheTerminalsWifiMidUpgradeFailsAtOnce() throws Exception {
        outdoorUpgradeFromTheScreen();
        // The active network becomes mobile, and the broadcast below tells listeners the
        // connection changed.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 5 s rather than the default 20, so a failure that only comes from a later 16 s timeout
        // does not pass.
        Await.until("failure shown", 5, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog without that content view counts as not yet.
            TextView content = dialog == null ? null : dialog.findViewById(R.id.alert_dialog_content);
            return content != null && app.getString(R.string.mine_upgrade_file_upgrade_fail).equals(content.getText().toString());
        });
    }
}
