/*
 * Runs against a FleetBackend started before each test and shut down after it. The tests cover the
 * Huawei push token report after an app restart, a push notification click that opens the main
 * screen only with a signed-in user, the location tab's web address, and the forced logout when
 * the backend ends a user's tokens. signedIn stores a user with a backend-issued token, and
 * awaitStarted polls the shadow application for an activity of a given class.
 */
package com.zaltanix.fishingboats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zaltanix.Await;
import com.zaltanix.TestUsers;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.utils.MMKVUtils;
import com.zaltanix.fishingboats.ui.LogOutActivity;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.lib_common.BuildConfig;
import com.zaltanix.login.LoginActivity;
import com.zaltanix.mine.ui.activity.AboutActivity;
import com.zaltanix.stub.FleetBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

/** Push registration, notification clicks, the location tab and the forced logout. */
@RunWith(RobolectricTestRunner.class)
public class PushAndLogoutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FleetBackend backend;

    @Before
    public void start() throws Exception {
        backend = new FleetBackend().start();
    }

    @After
    public void stop() throws Exception {
        Await.disconnect();
        backend.shutdown();
    }

    private String signedIn(String id, Roles role) {
        // The token is issued by the backend, the same side that endTokensOf later ends tokens on.
        String token = backend.issueToken(id);
        TestUsers.signIn(id, role, null, null, token);
        return token;
    }

    private Intent awaitStarted(Class<?> screen) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        Await.until(screen.getSimpleName(), () -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            // Started activities of any other class are taken off the queue and dropped while
            // waiting.
            if (started != null && started.getComponent().getClassName().equals(screen.getName())) next[0] = started;
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void onEmuiTheHuaweiTokenIsStoredAndReported() {
        signedIn("u-ship", Roles.SHIP);
        // Overriding the EMUI version property makes the device look like a Huawei EMUI one, and
        // onCreate is run again so app startup sees it.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.0");
        app.onCreate();
        Await.until("token reported", () -> !backend.phoneInfos.isEmpty());
        // The reported phone info is pipe-separated. The checks expect the user id at 0, the maker
        // at 1, the stored push_id at 6 and the role at 7.
        String[] info = backend.phoneInfos.get(0).split("\\|");
        assertEquals("u-ship", info[0]);
        assertEquals("HUAWEI", info[1]);
        assertEquals(MMKVUtils.decode("push_id", ""), info[6]);
        assertEquals("SHIP", info[7]);
    }

    @Test
    public void notificationClickOpensMainScreenOnlyWithUser() {
        MiPushMessage message = new MiPushMessage();
        message.setContent("new catch report");
        Intent click = new Intent(MiPushClient.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message).putExtra(PushMessageReceiver.EXTRA_KIND, "clicked");
        app.sendBroadcast(click);
        // The condition is true at once. The call only gives the broadcast a chance to be handled
        // before the check.
        Await.until("delivered", () -> true);
        // With no signed-in user, the click starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        signedIn("u-ship", Roles.SHIP);
        app.sendBroadcast(click);
        // Only non-zero flags on the started main-screen intent are checked.
        assertTrue(awaitStarted(MainActivity.class).getFlags() != 0);
    }

    @Test
    public void locationTabLoadsItsAddress() {
        signedIn("u-shore", Roles.SHORE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        WebView page = main.findViewById(com.zaltanix.location.R.id.location_webView);
        // The page must load the LOCATION address from the common module's BuildConfig.
        assertEquals(BuildConfig.LOCATION, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void endedTokenShowsLogoutThenLogin() {
        signedIn("u-ship", Roles.SHIP);
        // the app keeps its link only while in the foreground
        Robolectric.buildActivity(AboutActivity.class).setup();
        ConnectionClient.getInstance();
        Await.until("connected", () -> backend.isConnected("u-ship"));
        // Ending the tokens while connected must bring up LogOutActivity.
        backend.endTokensOf("u-ship");
        Intent logout = awaitStarted(LogOutActivity.class);
        LogOutActivity screen = Robolectric.buildActivity(LogOutActivity.class, logout).setup().get();
        // The dialog button with id message_resend_send confirms, which must lead on to the login
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.message_resend_send).performClick();
        awaitStarted(LoginActivity.class);
        // After the logout the stored user has no id.
        assertNull(GlobalInstance.getInstance().getUser().getId());
    }
}
