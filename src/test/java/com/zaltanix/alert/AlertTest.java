package com.zaltanix.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltanix.Await;
import com.zaltanix.TestUsers;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.stub.FleetBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        TestUsers.contact("u-shore", null, "102");
    }

    @After
    public void stop() throws Exception {
        Await.disconnect();
        backend.shutdown();
    }

    private AlertFragment openAlertTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(com.zaltanix.fishingboats.R.id.main_tab_bar)).getChildAt(2).performClick();
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlertFragment) return (AlertFragment) fragment;
        }
        throw new AssertionError("no alert tab");
    }

    @Test
    public void withoutPositionNothingIsSent() {
        AlertFragment alert = openAlertTab();
        alert.start();
        assertEquals(alert.getString(R.string.alert_location_error), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.alerts.isEmpty());
    }

    @Test
    public void alertOverInternetReachesBackendAndPanelResets() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.5);
        here.setLongitude(110.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        AlertFragment alert = openAlertTab();
        alert.requireView().findViewById(R.id.alert_collision).performClick();
        TextView location = alert.requireView().findViewById(R.id.alert_content_location);
        assertTrue(location.getText().toString(), location.getText().toString().contains("19°30.000'N,110°15.000'E"));
        alert.start();
        alert.end();
        Await.until("alert stored", () -> !backend.alerts.isEmpty());
        String[] fields = backend.alerts.get(0).split("\\|");
        assertEquals("1", fields[2]); // AlertType.COLLISION
        assertEquals(String.valueOf(Math.round(110.25 * 600000)), fields[3]);
        Await.until("success", () -> alert.getString(R.string.alert_submit_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
