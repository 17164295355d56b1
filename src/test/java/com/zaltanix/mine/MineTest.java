/*
 * Robolectric tests for the "mine" tab and the screens it opens. Each test gets its own
 * FleetBackend, signs a user in through TestUsers, and then clicks through the real activities. It
 * waits on dialogs, toasts, started intents or backend records with Await.until, then checks what
 * the backend stored. Activities that one screen launches are not run by Robolectric, so the tests
 * take each queued intent and build the next activity or service themselves.
 */
package com.zaltanix.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zaltanix.Await;
import com.zaltanix.TestUsers;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.login.LoginActivity;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.LocalLogUtil;
import com.zaltanix.mine.service.UpdateService;
import com.zaltanix.mine.ui.activity.FeedBackActivity;
import com.zaltanix.mine.ui.activity.ImgCutActivity;
import com.zaltanix.mine.ui.activity.SettingImageActivity;
import com.zaltanix.mine.ui.activity.ShipImgInfoActivity;
import com.zaltanix.mine.ui.activity.ShipInfoActivity;
import com.zaltanix.mine.ui.activity.UpdatePassActivity;
import com.zaltanix.mine.ui.activity.UserInfoActivity;
import com.zaltanix.stub.FleetBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "mine" page and its screens, with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FleetBackend backend;
    /**
     * Kept from signedIn so the logout test can ask the backend whether this exact token was
     * ended.
     */
    private String token;

    @Before
    public void start() throws Exception {
        // A fresh backend for every test, so calls, feedbacks and stored settings never carry over
        // between tests.
        backend = new FleetBackend().start();
    }

    @After
    public void stop() throws Exception {
        Await.disconnect();
        backend.shutdown();
    }

    /**
     * The token comes from the backend, so later checks such as isTokenLive can match it. The same
     * "u-shore" contact (with "102") is added for every role, including when "u-shore" itself is
     * the signed-in user.
     */
    private void signedIn(String id, Roles role, String mmsi) throws Exception {
        token = backend.issueToken(id);
        TestUsers.signIn(id, role, "101", mmsi, token);
        TestUsers.contact("u-shore", null, "102");
    }

    private MainActivity mineTab() {
        // setup() drives the activity through create, start and resume, so its views and tab bar
        // exist before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(com.zaltanix.fishingboats.R.id.main_tab_bar)).getChildAt(3).performClick();
        // Child 3 of main_tab_bar is the fourth tab; clicking it switches the activity to the mine
        // page.
        return main;
    }

    private static Intent awaitStarted() {
        // A one-slot array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so repeated calls walk through
        // the started activities in order, one per call.
        Await.until("next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void updateIsOfferedDownloadedAndInstalledAndLogoutEndsTheToken() throws Exception {
        // Granted before the tab opens so that the update download in UpdateService may write the
        // apk.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signedIn("u-ship", Roles.SHIP, "412000001");
        MainActivity main = mineTab();
        Await.until("update offer", () -> offer() != null);
        // The dialog's content is the release note the backend sends with its newer version.
        assertEquals("Bug fixes", offer().getText().toString());
        // The offer dialog's button with id message_resend_send accepts the update.
        offer().getRootView().findViewById(R.id.message_resend_send).performClick();
        // Robolectric only queues started services, so the test builds UpdateService from the
        // queued intent and runs onStartCommand itself (flags 0, start id 1).
        Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(AndroidUtil.getSystemFilePath(app), "fishingboats");
        // The file written under the app's system path as "fishingboats" must match, byte for
        // byte, the apk the backend serves for 1.0.3.
        assertArrayEquals(backend.file("fishingboats-1.0.3.apk"), Files.readAllBytes(apk.toPath()));

        main.findViewById(R.id.mine_fragment_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The logout confirmation reuses the message_resend_send button id as its confirm action.
        confirm.findViewById(R.id.message_resend_send).performClick();
        Intent next;
        // Logging out may start other activities first; the loop drops each one until
        // LoginActivity appears.
        do {
            next = awaitStarted();
        } while (!next.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertFalse(backend.isTokenLive(token));
    }

    @Test
    public void manualCheckOnTheCurrentVersionSaysItIsCurrent() throws Exception {
        backend.shutdown();
        File data = File.createTempFile("fleet-data", ".json");
        // The served data names 1.0.3; swapping in the app's own version name makes the backend
        // report no newer version. The replace needs this exact text in stubs/fleet-data.json,
        // otherwise the data stays unchanged.
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/fleet-data.json").toPath()), StandardCharsets.UTF_8)
                .replace("\"appVersion\": \"1.0.3\"", "\"appVersion\": \"" + AndroidUtil.getAppVersionName(app) + "\"").getBytes(StandardCharsets.UTF_8));
        backend = new FleetBackend(data).start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signedIn("u-ship", Roles.SHIP, "412000001");
        MainActivity main = mineTab();
        main.findViewById(R.id.mine_fragment_updateVersion).performClick();
        // A manual check has no dialog to show, so the only sign of the result is the latest
        // toast.
        Await.until("no newer version", () -> main.getString(R.string.toast_no_latest_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static TextView offer() {
        // The first shown dialog that holds alert_dialog_content counts as the update offer, and
        // null means none is shown yet. The tests use it only as a yes-or-no signal and to read
        // the note.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView content = dialog.findViewById(R.id.alert_dialog_content);
            if (content != null) return content;
        }
        return null;
    }

    @Test
    public void passwordChangeChecksLengthThenSignsOut() throws Exception {
        signedIn("u-ship", Roles.SHIP, "412000001");
        UpdatePassActivity screen = Robolectric.buildActivity(UpdatePassActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.mine_reset_pwd_old)).setText("boat123456");
        ((EditText) screen.findViewById(R.id.mine_reset_pwd_new)).setText("12345");
        ((EditText) screen.findViewById(R.id.mine_reset_pwd_confirm)).setText("12345");
        screen.findViewById(R.id.mine_reset_pwd_submit).performClick();
        // A five-character new password is refused on the screen itself, which shows the
        // new-password hint as a toast, and nothing is sent.
        assertEquals(screen.getString(R.string.mine_reset_pwd_hint_new), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.mine_reset_pwd_new)).setText("sea-pass-9");
        ((EditText) screen.findViewById(R.id.mine_reset_pwd_confirm)).setText("sea-pass-9");
        // Ten characters pass the check, and a successful change signs the user out to
        // LoginActivity.
        screen.findViewById(R.id.mine_reset_pwd_submit).performClick();
        Intent next;
        do {
            next = awaitStarted();
        } while (!next.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertEquals("sea-pass-9", backend.passwordOf("u-ship"));
    }

    @Test
    public void shipInfoShowsTheShipsArchive() throws Exception {
        signedIn("u-ship", Roles.SHIP, "412000001");
        ShipInfoActivity screen = Robolectric.buildActivity(ShipInfoActivity.class).setup().get();
        TextView length = screen.findViewById(R.id.mine_ship_long);
        // The length field is filled in only after the backend answers, so the test polls until it
        // shows "32.5".
        Await.until("ship archive", () -> "32.5".equals(length.getText().toString()));
        assertEquals("Steel", ((TextView) screen.findViewById(R.id.mine_ship_material)).getText().toString());
    }

    @Test
    public void reminderSwitchRoundTrips() throws Exception {
        // A shore user has no ship, so the mmsi is empty.
        signedIn("u-shore", Roles.SHORE, "");
        MainActivity main = mineTab();
        Switch reminder = main.findViewById(R.id.region_switch);
        // Both of the page's startup answers must arrive, the reminder read from OLD_HOST and then
        // the update offer, before the switch is touched.
        Await.until("reminder read", () -> backend.calls.contains(FleetBackend.OLD_HOST + "/getReminderSetUp"));
        Await.until("update offer", () -> offer() != null);
        // the page's answers are in: the switch now shows the stored setting
        Await.settle(500);
        // setChecked fires the switch's change listener, which writes the setting to the backend.
        reminder.setChecked(true);
        // The backend keeps a ticked reminder as "1".
        Await.until("reminder stored", () -> "1".equals(backend.reminderOf("u-shore")));
        // A second MainActivity reads the setting back from the backend, which shows the value
        // round-trips and not just the switch state.
        MainActivity again = mineTab();
        Switch shown = again.findViewById(R.id.region_switch);
        Await.until("reminder shown", shown::isChecked);
    }

    @Test
    public void feedbackStaysOffUntilTickedThenReachesTheBackend() throws Exception {
        signedIn("u-ship", Roles.SHIP, "412000001");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Submit stays disabled until at least one preset problem is ticked.
        assertFalse(screen.findViewById(R.id.submit_feed_back).isEnabled());
        screen.findViewById(R.id.position_fail).performClick();
        ((EditText) screen.findViewById(R.id.feedback_editText)).setText("GPS drifts at night");
        // no log written today: the feedback goes without it
        new File(screen.getFilesDir(), "finish_log/" + AndroidUtil.getNowTime() + ".txt").delete();
        screen.findViewById(R.id.submit_feed_back).performClick();
        Await.until("feedback stored", () -> !backend.feedbacks.isEmpty());
        Map<String, String> feedback = backend.feedbacks.get(0);
        assertEquals("GPS drifts at night", feedback.get("other_problem"));
        // Ticked presets are sent with commas around each one, so the single ticked item gives
        // ",X,".
        assertEquals("," + screen.getString(R.string.mine_feed_position_fail) + ",", feedback.get("preset_problem"));
        // Without today's log file, no log_file field is sent at all.
        assertNull(feedback.get("log_file"));

        // with today's log it goes along; the log, which names the user, is kept from other apps
        LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "started");
        // The same screen is submitted again, so the backend now holds two feedbacks and the
        // second is checked.
        screen.findViewById(R.id.submit_feed_back).performClick();
        Await.until("second feedback stored", () -> backend.feedbacks.size() == 2);
        assertTrue(backend.feedbacks.get(1).get("log_file").contains("started"));
        // The log's content travels inside the request, and no finish_log copy appears in the
        // public Downloads folder.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "finish_log").exists());
    }

    @Test
    public void cameraAnswerToAScreenMadeAgainIsLeftAlone() throws Exception {
        signedIn("u-ship", Roles.SHIP, "412000001");
        // the screen was made again while the camera was open, so it made no capture file
        SettingImageActivity screen = Robolectric.buildActivity(SettingImageActivity.class).setup().get();
        // Request code 1 with RESULT_OK and no data stands for the camera's answer. With no
        // capture file behind it, the screen must not go on to start the crop screen.
        shadowOf(screen).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    /** Album → the picked picture → the crop screen's finish → its result back to the screen. */
    private File pickAndCrop(Activity screen, int selectView) throws Exception {
        // The view opens a choice dialog, and select_choice in it picks the album.
        screen.findViewById(selectView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_choice).performClick();
        File picture = new File(app.getCacheDir(), "boat.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 320x200 picture is not square, so a square or 16:13 result can only come from the
            // crop.
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picked file's Uri is returned as the answer to the screen's own pick request.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // After the pick, the screen starts ImgCutActivity for a result; its intent, with the
        // picture, builds the cutter here.
        Intent cut = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImgCutActivity cutter = Robolectric.buildActivity(ImgCutActivity.class, cut).setup().get();
        cutter.findViewById(R.id.mine_img_cut_finish).performClick();
        // The finish button sets a result and closes the cutter.
        assertTrue(cutter.isFinishing());
        Intent cropped = shadowOf(cutter).getResultIntent();
        // The cutter's result is passed to the screen with result code 100, together with the cut
        // request's intent.
        shadowOf(screen).receiveResult(cut, 100, cropped);
        // The cropped file's path is read from the result's data Uri.
        return new File(cropped.getData().getPath());
    }

    @Test
    public void avatarIsPickedCroppedSquareAndUploaded() throws Exception {
        signedIn("u-ship", Roles.SHIP, "412000001");
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        File cropped = pickAndCrop(screen, R.id.mine_user_line);
        Bitmap square = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(square.getWidth(), square.getHeight());

        Await.until("uploaded", () -> GlobalInstance.getInstance().getUser().getPortrait() != null);
        String url = GlobalInstance.getInstance().getUser().getPortrait();
        // The portrait URL's last path segment names the file the backend kept, and its size must
        // equal the cropped file's.
        assertEquals(cropped.length(), backend.file(url.substring(url.lastIndexOf('/') + 1)).length);
    }

    @Test
    public void shipPhotoGoesToItsEmptySlotCropped16To13() throws Exception {
        signedIn("u-ship", Roles.SHIP, "412000001");
        ShipImgInfoActivity screen = Robolectric.buildActivity(ShipImgInfoActivity.class).setup().get();
        // Ship details must load first, so the screen knows which picture slots are already taken.
        Await.until("ship details", () -> backend.calls.stream().anyMatch(call -> call.endsWith("queryShipDetails")));
        File cropped = pickAndCrop(screen, R.id.mine_ship_img_top);
        Bitmap photo = BitmapFactory.decodeFile(cropped.getPath());
        // The width must lie within one pixel of 16/13 of the height; for example, a height of 130
        // expects a width of 160.
        assertEquals(16 * photo.getHeight() / 13, photo.getWidth(), 1);

        // The top photo lands in the ship's picture map under key "3".
        Await.until("uploaded", () -> backend.shipPicturesOf("412000001").containsKey("3"));
    }

    @Test
    public void shipPhotoTheServiceRefusesIsToldAsFailed() throws Exception {
        // Ship 412999999 is the one whose photo upload the backend refuses.
        signedIn("u-ship", Roles.SHIP, "412999999");
        ShipImgInfoActivity screen = Robolectric.buildActivity(ShipImgInfoActivity.class).setup().get();
        Await.until("ship details", () -> backend.calls.stream().anyMatch(call -> call.endsWith("queryShipDetails")));
        pickAndCrop(screen, R.id.mine_ship_img_top);
        Await.until("told", () -> screen.getString(R.string.upload_ship_img_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
