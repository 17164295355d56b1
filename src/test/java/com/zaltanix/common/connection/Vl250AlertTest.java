package com.zaltanix.common.connection;

import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltanix.Await;
import com.zaltanix.alert.AlertFragment;
import com.zaltanix.fishingboats.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A distress alert over a VL250, with the position it reports (see TerminalTestBase). */
public class Vl250AlertTest extends TerminalTestBase {

    @Override
    protected boolean vl250() {
        return true;
    }

    @Test
    public void alertGoesOutOverTheVl250WithItsPosition() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(com.zaltanix.fishingboats.R.id.main_tab_bar)).getChildAt(2).performClick();
        AlertFragment alert = null;
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlertFragment) alert = (AlertFragment) fragment;
        }
        TextView location = alert.requireView().findViewById(com.zaltanix.alert.R.id.alert_content_location);
        Await.until("terminal position", () -> location.getText().toString().contains("N,"));
        assertTrue(location.getText().toString(), location.getText().toString().contains("19°37.200'N,109°51.000'E"));
        alert.start();
        alert.end();
        // a send-data report: local parent type 0, type 0x0A
        Await.until("alarm report received", () -> terminal.received.stream().anyMatch(f -> f[3] == 0 && f[4] == 0x0A));
    }
}
