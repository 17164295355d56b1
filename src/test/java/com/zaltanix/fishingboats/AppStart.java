/*
 * Asserts nothing. It starts FleetBackend, launches StarActivity with a launcher intent, and
 * follows up to four screens, printing the visible texts and hints of each. After each screen it
 * advances the main looper until the app starts another activity, then builds that activity from
 * the started intent. If a login property is set, it fills and submits the login form once. The
 * finally block disconnects and shuts the backend down even when a screen fails.
 */
package com.zaltanix.fishingboats;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltanix.Await;
import com.zaltanix.login.LoginActivity;
import com.zaltanix.stub.FleetBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the launcher does (MainApplication, then StarActivity) with the backend
 * stand-in on loopback, follows the screens it opens and prints each one's texts. With
 * -Dlogin=phone:password it signs in on the login screen (see stubs/fleet-data.json).
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        FleetBackend backend = new FleetBackend().start();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), StarActivity.class.getName());
            Activity screen = Robolectric.buildActivity(StarActivity.class, launcher).setup().get();
            String login = System.getProperty("login");
            // At most four screens are followed, so screens that keep starting each other cannot
            // loop forever.
            for (int hop = 0; hop < 4; hop++) {
                print(screen);
                if (screen instanceof LoginActivity && login != null) {
                    // The limit of 2 keeps any further colons inside the password. The property
                    // needs at least one colon for account[1] to exist.
                    String[] account = login.split(":", 2);
                    ((EditText) screen.findViewById(com.zaltanix.login.R.id.login_phone)).setText(account[0]);
                    ((EditText) screen.findViewById(com.zaltanix.login.R.id.login_pass)).setText(account[1]);
                    screen.findViewById(com.zaltanix.login.R.id.login_login_btn).performClick();
                    // Cleared so the form is submitted only once, even if the login screen opens
                    // again.
                    login = null;
                }
                Intent next = nextScreen(screen);
                if (next == null) break;
                // The next activity's class is loaded by name from the started intent's component.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            Await.disconnect();
            backend.shutdown();
        }
    }

    /** The next screen the app starts, waiting for it as the tests' Await.until does, or null after 20 s. */
    private static Intent nextScreen(Activity screen) throws InterruptedException {
        // 20_000 ms is the deadline, after which null ends the walk.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // Advancing the main looper by 20 ms lets posted and delayed work run, and the sleep
            // gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // An activity started from the application context is recorded on the application's
            // shadow, not the screen's, so both are checked.
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + screen.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Non-empty text wins, and the hint is printed only when the text is empty.
            if (text != null && text.length() > 0) texts.append(" [").append(text).append(']');
            else if (hint != null && hint.length() > 0) texts.append(" [hint: ").append(hint).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
