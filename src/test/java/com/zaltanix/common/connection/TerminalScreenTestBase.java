package com.zaltanix.common.connection;

import android.app.Application;

import com.zaltanix.Await;
import com.zaltanix.TerminalWifi;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbContact;
import com.zaltanix.common.model.UserModel;
import com.zaltanix.stub.TerminalStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A ship user on the VL200 terminal's Wi-Fi, linked to the terminal stand-in. Each screen test is
 * its own class, so its own JVM: the app keeps its link and subscribers in static singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TerminalScreenTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected TerminalStub terminal;

    @Before
    public void shipOnTerminalWifi() throws Exception {
        UserModel user = new UserModel();
        user.setId("u-ship");
        user.setSourceId("101");
        user.setMmsi("412000001");
        user.shipOrShore = Roles.SHIP;
        GlobalInstance.getInstance().setUser(user);
        DBHelper.setTag("u-ship");
        DbContact contact = new DbContact();
        contact.setUserId("u-shore");
        contact.setSourceId("102");
        DBHelper.getDbManager().saveOrUpdate(contact);
        TerminalWifi.join(app);
        terminal = new TerminalStub().start();
        ConnectionClient.getInstance();
        Await.until("terminal link", terminal::isConnected);
    }

    @After
    public void stop() throws Exception {
        Await.disconnect();
        // the app's reader ends only after the link closes: let it finish before the next test
        Await.until("link closed", () -> !terminal.isConnected());
        Thread.sleep(300);
        terminal.shutdown();
    }
}
