/*
 * Sends a distress alert over the terminal link that TerminalTestBase provides. It opens
 * MainActivity's tab at index 2, finds the AlertFragment, waits until the alert panel shows the
 * position the terminal reports, then starts and ends the alert and waits until the terminal has
 * received a data frame.
 */
package com.zaltanix.common.connection;

import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltanix.Await;
import com.zaltanix.alert.AlertFragment;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.mine.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A distress alert over the terminal, with the position it reports (see TerminalTestBase). */
public class TerminalAlertTest extends TerminalTestBase {

    @Test
    public void alertGoesOutOverTheTerminalWithItsPosition() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(com.zaltanix.fishingboats.R.id.main_tab_bar)).getChildAt(2).performClick();
        AlertFragment alert = null;
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlertFragment) alert = (AlertFragment) fragment;
        }
        TextView location = alert.requireView().findViewById(com.zaltanix.alert.R.id.alert_content_location);
        // "N," appears only once a position is formatted, so this waits for any position before
        // the exact text is checked.
        Await.until("terminal position", () -> location.getText().toString().contains("N,"));
        assertTrue(location.getText().toString(), location.getText().toString().contains("19°37.200'N,109°51.000'E"));
        alert.start();
        alert.end();
        // this::alarmReceived is polled on each loop of Await.until.
        Await.until("alarm report received", this::alarmReceived);
    }

    /**
     * Any data frame counts; its content is not read.
     */
    protected boolean alarmReceived() {
        return !terminal.dataFrames().isEmpty();
    }
}
