package com.zaltanix.common.connection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zaltanix.Await;
import com.zaltanix.TestUsers;
import com.zaltanix.TerminalWifi;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.stub.TerminalStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A ship user on the terminal's Wi-Fi (a VL200 unless vl250()), linked to the terminal stand-in.
 * Each screen test is its own class, so its own JVM: the app keeps its link and subscribers in static singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TerminalTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected TerminalStub terminal;

    @Before
    public void shipOnTerminalWifi() throws Exception {
        TestUsers.signIn("u-ship", Roles.SHIP, "101", "412000001", null);
        TestUsers.contact("u-shore", null, "102");
        TerminalWifi.join(app);
        terminal = new TerminalStub(vl250()).start();
        ConnectionClient.getInstance();
        Await.until("terminal link", terminal::isConnected);
    }

    /** A VL250 terminal instead of a VL200. */
    protected boolean vl250() {
        return false;
    }

    @After
    public void stop() throws Exception {
        Await.disconnect();
        // the app's reader ends only after the link closes: let it finish, and its last events
        // reach the main thread, before the next test (a main-thread event left pending in
        // EventBus when the looper is reset blocks that thread's events in later tests)
        Await.until("link closed", () -> !terminal.isConnected());
        long settled = System.currentTimeMillis() + 300;
        Await.until("settled", () -> System.currentTimeMillis() > settled);
        terminal.shutdown();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
