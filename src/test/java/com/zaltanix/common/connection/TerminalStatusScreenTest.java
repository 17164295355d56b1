/*
 * Opens the equipment status screen over the VL200 terminal that TerminalTestBase links, and
 * checks the IMEI, indoor version and network state it shows. The texts arrive over the link after
 * the screen is built, so the test waits until both fields are filled before asserting.
 */
package com.zaltanix.common.connection;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zaltanix.Await;
import com.zaltanix.mine.R;
import com.zaltanix.mine.ui.activity.EquipStatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The terminal stand-in seen from a screen (see TerminalTestBase). */
public class TerminalStatusScreenTest extends TerminalTestBase {

    @Test
    public void statusScreenShowsTheTerminalsValues() {
        EquipStatusActivity screen = Robolectric.buildActivity(EquipStatusActivity.class).setup().get();
        TextView imei = screen.findViewById(R.id.mine_text_status_imei);
        TextView indoor = screen.findViewById(R.id.mine_text_status_indoor);
        Await.until("status and versions", () -> imei.getText().length() > 0 && indoor.getText().length() > 0);
        // The IMEI is trimmed before comparing, but the indoor version is compared exactly.
        assertEquals("860000000000001", imei.getText().toString().trim());
        assertEquals("VL200-WIFI-HDV2.0-20260101", indoor.getText().toString());
        // The network-state label is checked against the screen's own registered-state string
        // resource, not a literal.
        assertEquals(screen.getString(R.string.mine_text_status_register),
                ((TextView) screen.findViewById(R.id.mine_text_status_net_state)).getText().toString());
    }
}
