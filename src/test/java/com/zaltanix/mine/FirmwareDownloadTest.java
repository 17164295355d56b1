/*
 * Runs UpgradeActivity against FleetBackend as a ship user, with write permission granted and the
 * public Downloads folder created before each test. download() opens the screen, waits until the
 * version data is stored in MMKV, and taps the download button. One test checks that the three
 * packages written to Downloads equal the backend's files once progress reaches 100. Another
 * checks that two network events on Wi-Fi, with the packages already present, leave a single
 * fragment. The last checks that a wrong MD5 stops the download at 0 progress, keeps no package
 * files, and leaves the button enabled.
 */
package com.zaltanix.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import com.zaltanix.Await;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.model.NetworkStatus;
import com.zaltanix.common.model.UserModel;
import com.zaltanix.common.utils.MMKVUtils;
import com.zaltanix.mine.ui.activity.UpgradeActivity;
import com.zaltanix.stub.FleetBackend;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

/** Downloading the terminal firmware packages on a normal network. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareDownloadTest {
    private FleetBackend backend;
    /**
     * The tests write and read back the packages in this public folder, which start() creates.
     */
    private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    @Before
    public void start() throws Exception {
        backend = new FleetBackend().start();
        // Writing to the public folder needs this permission granted to the application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        downloads.mkdirs();
        UserModel user = new UserModel();
        user.setId("u-ship");
        // The role is set directly on the public field; the user is made global before any screen
        // is built.
        user.shipOrShore = Roles.SHIP;
        GlobalInstance.getInstance().setUser(user);
    }

    @After
    public void stop() throws Exception {
        backend.shutdown();
    }

    private UpgradeActivity download() {
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // MMKV is polled under door_version_250 with "" as the default, so the wait ends once any
        // non-empty value has been saved.
        Await.until("versions", () -> !"".equals(MMKVUtils.decode("door_version_250", "")));
        screen.findViewById(R.id.upgrade_download_btn).performClick();
        return screen;
    }

    @Test
    public void threePackagesAreWrittenAndChecked() throws Exception {
        UpgradeActivity screen = download();
        ProgressBar progress = screen.findViewById(R.id.upgrade_download_progressbar);
        // Progress reaching 100 is the only sign awaited that all three packages are done.
        Await.until("all three", () -> progress.getProgress() == 100);
        // Backend files map to local names: inner to HDV2.1, outer to HDV2.2 and vl250 to
        // vl250V3.0.
        assertArrayEquals(backend.file("inner"), Files.readAllBytes(new File(downloads, "HDV2.1").toPath()));
        assertArrayEquals(backend.file("outer"), Files.readAllBytes(new File(downloads, "HDV2.2").toPath()));
        assertArrayEquals(backend.file("vl250"), Files.readAllBytes(new File(downloads, "vl250V3.0").toPath()));
    }

    @Test
    public void networkChangesOnWifiShowOneUpgradePage() throws Exception {
        // The active network is faked as a connected Wi-Fi one, and a WifiInfo with an address is
        // set below.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.5"));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // Each package name gets a one-byte file, so all three exist on disk before the screen
        // opens.
        for (String file : new String[]{"HDV2.1", "HDV2.2", "vl250V3.0"}) Files.write(new File(downloads, file).toPath(), new byte[]{1});
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        Await.until("versions", () -> !"".equals(MMKVUtils.decode("door_version_250", "")));
        // Two events are posted back to back; the count below checks that they do not stack two
        // upgrade pages.
        EventBus.getDefault().post(new NetworkStatus());
        EventBus.getDefault().post(new NetworkStatus());
        // Idling runs the fragment work the events posted before the fragments are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void wrongMd5StopsTheDownloadWhichCanBeTriedAgain() {
        // The flag is set before the download starts, so the checksum of the first (inner) package
        // fails.
        backend.wrongFirmwareMd5 = true;
        UpgradeActivity screen = download();
        ProgressBar progress = screen.findViewById(R.id.upgrade_download_progressbar);
        // Any log line under the UpgradeActivity tag is taken as the sign that the package was
        // refused.
        Await.until("inner package refused", () -> !ShadowLog.getLogsForTag("UpgradeActivity").isEmpty());
        // Progress stays at 0 because no package was accepted.
        assertEquals(0, progress.getProgress());
        // the refused package is not left to pass for a downloaded one, and the button is free
        assertFalse(new File(downloads, "HDV2.1").exists());
        assertFalse(new File(downloads, "HDV2.2").exists());
        assertTrue(screen.findViewById(R.id.upgrade_download_btn).isEnabled());
    }
}
