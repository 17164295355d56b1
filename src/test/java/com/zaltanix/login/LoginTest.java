/*
 * Drives the sign-in screens against a FleetBackend started before each test and shut down after
 * it. login builds LoginActivity, fills in phone and password and clicks; awaitStarted polls the
 * shadow application until any activity starts. The tests cover the right password, a first
 * sign-in that asks for a portrait, a wrong password and a too-short phone, the loading dialog
 * after a cancel, password reset by SMS code, and the register and agreement pages.
 */
package com.zaltanix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltanix.Await;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.lib_common.BuildConfig;
import com.zaltanix.login.ui.AgreementActivity;
import com.zaltanix.mine.ui.activity.SettingImageActivity;
import com.zaltanix.login.ui.ForgetPassActivity;
import com.zaltanix.login.ui.RegisterActivity;
import com.zaltanix.login.ui.SettingPassActivity;
import com.zaltanix.stub.FleetBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The phone of the u-ship account, whose password is later changed by the reset test.
     */
    private static final String PHONE = "13800000001";
    private FleetBackend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend = new FleetBackend().start();
    }

    @After
    public void stop() throws Exception {
        Await.disconnect();
        backend.shutdown();
    }

    private LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_pass)).setText(password);
        activity.findViewById(R.id.login_login_btn).performClick();
        return activity;
    }

    private Intent awaitStarted() {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the first started intent, whatever its class.
        Await.until("next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void rightPasswordOpensMainScreenAndConnects() {
        login(PHONE, "boat123456");
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // The signed-in user is held in GlobalInstance once the main screen starts.
        assertEquals("u-ship", GlobalInstance.getInstance().getUser().getId());
        // The link to the message service opens after sign-in, so the test waits for the backend
        // to see it.
        Await.until("message service connection", () -> backend.isConnected("u-ship"));
    }

    @Test
    public void firstSignInWithoutPortraitAsksForOneAndSkipOpensMainScreen() {
        // This account has no portrait, so sign-in first opens SettingImageActivity.
        login("13800000002", "shore12345");
        Intent setImage = awaitStarted();
        assertEquals(SettingImageActivity.class.getName(), setImage.getComponent().getClassName());
        SettingImageActivity screen = Robolectric.buildActivity(SettingImageActivity.class, setImage).setup().get();
        // The go button skips choosing a portrait and leads on to the main screen.
        screen.findViewById(com.zaltanix.mine.R.id.mine_set_image_go).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndShortPhoneSendsNothing() {
        login(PHONE, "wrong-pass");
        Await.until("answer", () -> ShadowToast.getLatestToast() != null);
        // The toast shows the text the backend sent, not a local resource.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // Ten digits are rejected on the screen with login_phone_none_toast, and no user is
        // stored.
        LoginActivity activity = login("1380000000", "boat123456");
        assertEquals(activity.getString(R.string.login_phone_none_toast), ShadowToast.getTextOfLatestToast());
        assertNull(GlobalInstance.getInstance().getUser().getId());
    }

    @Test
    public void spinnerCancelledWithBackComesAgainForTheNextRequest() {
        // Counting from the current number keeps the check independent of dialogs shown earlier.
        int shown = ShadowDialog.getShownDialogs().size();
        LoginActivity activity = login(PHONE, "wrong-pass");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // Cancelling is what a back press does to the dialog. The next click must still show a new
        // one, so the count grows by two in all.
        ShadowDialog.getLatestDialog().cancel();
        activity.findViewById(R.id.login_login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void codeThenNewPasswordThenSignIn() {
        ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.login_forget_phone)).setText(PHONE);
        forget.findViewById(R.id.login_code_btn).performClick();
        Await.until("SMS code", () -> backend.smsCodeFor(PHONE) != null);
        String code = backend.smsCodeFor(PHONE);
        ((EditText) forget.findViewById(R.id.login_forget_code)).setText(code.substring(0, 3));
        assertTrue(!forget.findViewById(R.id.login_forget_next).isEnabled());
        ((EditText) forget.findViewById(R.id.login_forget_code)).setText(code);
        forget.findViewById(R.id.login_forget_next).performClick();
        Intent setting = null;
        // Other activities started from the forget screen are skipped until SettingPassActivity
        // appears.
        while (setting == null || !setting.getComponent().getClassName().equals(SettingPassActivity.class.getName())) {
            Intent[] next = new Intent[1];
            Await.until("setting screen", () -> (next[0] = shadowOf(forget).getNextStartedActivity()) != null);
            setting = next[0];
        }
        SettingPassActivity settingPass = Robolectric.buildActivity(SettingPassActivity.class, setting).setup().get();
        ((EditText) settingPass.findViewById(R.id.login_setting_pass)).setText("new-pass-1");
        ((EditText) settingPass.findViewById(R.id.login_setting_confirm)).setText("new-pass-2");
        settingPass.findViewById(R.id.login_setting_pass_btn).performClick();
        // A confirmation that differs from the password gives the diff_pwd toast.
        assertEquals(settingPass.getString(R.string.mine_reset_pwd_toast_diff_pwd), ShadowToast.getTextOfLatestToast());
        ((EditText) settingPass.findViewById(R.id.login_setting_confirm)).setText("new-pass-1");
        settingPass.findViewById(R.id.login_setting_pass_btn).performClick();
        // Waits until the backend holds the new password for u-ship.
        Await.until("new password", () -> "new-pass-1".equals(backend.passwordOf("u-ship")));

        login(PHONE, "new-pass-1");
        Intent next;
        // Any screens started before MainActivity are passed over.
        do {
            next = awaitStarted();
        } while (!next.getComponent().getClassName().equals(MainActivity.class.getName()));
    }

    @Test
    public void registerAndAgreementPagesLoadTheirAddresses() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        WebView registerView = register.findViewById(R.id.login_register_webView);
        // The register page loads API_HOST_REGISTER. The agreement page uses the same web view id
        // with a fixed address.
        assertEquals(BuildConfig.API_HOST_REGISTER, shadowOf(registerView).getLastLoadedUrl());
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        WebView agreementView = agreement.findViewById(R.id.login_register_webView);
        assertEquals("http://service.example/agreement/useragreement.html", shadowOf(agreementView).getLastLoadedUrl());
    }
}
