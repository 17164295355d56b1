/*
 * Drives the alert tab of MainActivity under Robolectric with FleetBackend running. Before each
 * test it starts the backend, signs in a ship user with one shore contact; openAlertTab then taps
 * the third tab and finds the AlertFragment. Tests check what reaches the backend's alerts list
 * and which toast shows. After each test the app's link is closed before the backend shuts down,
 * so the next test connects afresh.
 */
package com.zaltanix.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaltanix.Await;
import com.zaltanix.TestUsers;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.message.ChatFragment;
import com.zaltanix.stub.FleetBackend;
import com.zaltanix.weather.WeatherFragment;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The distress alert tab of a ship user on a normal network, with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlertTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FleetBackend backend;

    @Before
    public void shipUser() throws Exception {
        backend = new FleetBackend().start();
        TestUsers.signIn("u-ship", Roles.SHIP, "101", "412000001", null);
        // The shore user the ship can send to, with no name and source id 102.
        TestUsers.contact("u-shore", null, "102");
    }

    @After
    public void stop() throws Exception {
        // The link closes while the backend still runs; shutting the backend first would leave the
        // app's link talking to nothing.
        Await.disconnect();
        backend.shutdown();
    }

    /**
     * Set by openAlertTab so a test can later pause and destroy the activity itself.
     */
    private ActivityController<MainActivity> screen;

    /**
     * Builds and resumes MainActivity, taps the tab bar's child at index 2, then looks for the
     * AlertFragment among the fragment manager's fragments; without one the test fails.
     */
    private AlertFragment openAlertTab() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ((LinearLayout) main.findViewById(com.zaltanix.fishingboats.R.id.main_tab_bar)).getChildAt(2).performClick();
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlertFragment) return (AlertFragment) fragment;
        }
        throw new AssertionError("no alert tab");
    }

    /**
     * No location permission is granted here, so the fragment has no position.
     */
    @Test
    public void withoutPositionNothingIsSent() {
        AlertFragment alert = openAlertTab();
        // start is called straight on the fragment, with no press on the button.
        alert.start();
        assertEquals(alert.getString(R.string.alert_location_error), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.alerts.isEmpty());
    }

    @Test
    public void alertOverInternetReachesBackendAndPanelResets() {
        // Permission and a GPS fix at 19.5 N, 110.25 E are set before the tab opens, so the
        // fragment can read them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.5);
        here.setLongitude(110.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        AlertFragment alert = openAlertTab();
        alert.requireView().findViewById(R.id.alert_collision).performClick();
        TextView location = alert.requireView().findViewById(R.id.alert_content_location);
        // 19.5° is 19° and 0.5×60 = 30.000 minutes; 110.25° is 110° and 0.25×60 = 15.000 minutes.
        assertTrue(location.getText().toString(), location.getText().toString().contains("19°30.000'N,110°15.000'E"));
        // a press that the page takes away (a scroll) is no hold
        View submit = alert.requireView().findViewById(R.id.alert_submit_btn);
        submit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        submit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // 4.5 s of real time, so a hold begun by the down press would have had time to finish had
        // the cancel not ended it.
        Await.settle(4500);
        assertTrue(backend.alerts.isEmpty());
        // start and end stand for pressing and releasing the hold.
        alert.start();
        alert.end();
        Await.until("alert stored", () -> !backend.alerts.isEmpty());
        // The stored alert is a |-separated record; the split takes a regex, hence the escaped
        // bar.
        String[] fields = backend.alerts.get(0).split("\\|");
        assertEquals("1", fields[2]); // AlertType.COLLISION
        // The longitude goes out scaled by 600000: 110.25 × 600000 = 66150000.
        assertEquals(String.valueOf(Math.round(110.25 * 600000)), fields[3]);
        Await.until("success", () -> alert.getString(R.string.alert_submit_success).equals(ShadowToast.getTextOfLatestToast()));
        // leaving at once: the panel's late reset finds no page and does nothing
        screen.pause().stop().destroy();
        // The looper runs on after destroy, so any exception from the late reset would surface
        // here and fail the test.
        Await.settle(1500);
    }

    /**
     * Visits tabs 1 and 0 so all three tab fragments exist, then detaches and attaches each one
     * again.
     */
    @Test
    public void tabsMadeAgainKeepOneSubscription() {
        openAlertTab();
        MainActivity main = screen.get();
        LinearLayout tabs = main.findViewById(com.zaltanix.fishingboats.R.id.main_tab_bar);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        FragmentManager fragments = main.getSupportFragmentManager();
        for (Fragment tab : fragments.getFragments()) {
            // Only the three tab fragments are checked; any other fragment is skipped.
            if (!(tab instanceof AlertFragment || tab instanceof ChatFragment || tab instanceof WeatherFragment)) continue;
            // commitNow runs the lifecycle at once, so the re-attach's register happens before the
            // check; EventBus throws on a second register of one object, and isRegistered catches
            // a lost one.
            fragments.beginTransaction().detach(tab).commitNow();
            fragments.beginTransaction().attach(tab).commitNow();
            assertTrue(EventBus.getDefault().isRegistered(tab));
        }
    }
}
