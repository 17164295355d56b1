package com.zaltanix.message;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import com.zaltanix.Await;
import com.zaltanix.TestUsers;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.message.ui.adapter.ChatAdapter;
import com.zaltanix.stub.FleetBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.Predicate;

/**
 * The chat tab of a ship user over the internet, linked to the backend stand-in. Each chat test is
 * its own class, so its own JVM: the app keeps its link and subscribers in static singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChatTestBase {
    protected FleetBackend backend;
    protected ActivityController<MainActivity> screen;
    protected MainActivity main;

    @Before
    public void openConversation() throws Exception {
        backend = new FleetBackend().start();
        TestUsers.signIn("u-ship", Roles.SHIP, "101", null, backend.issueToken("u-ship"));
        TestUsers.contact("u-shore", "Harbour office", "102");
        // the app keeps its link only while in the foreground, so the screen comes first
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        ConnectionClient.getInstance();
        Await.until("connected", () -> backend.isConnected("u-ship"));
    }

    @After
    public void stop() throws Exception {
        Await.disconnect();
        backend.shutdown();
    }

    protected List<DbMessage> shown() {
        return ((ChatAdapter) ((ListView) main.findViewById(R.id.msg_list_recycle)).getAdapter()).getList();
    }

    /** The row view of the first shown message that matches. */
    protected View row(Predicate<DbMessage> which) {
        ListView list = main.findViewById(R.id.msg_list_recycle);
        int at = 0;
        while (!which.test(shown().get(at))) at++;
        return list.getAdapter().getView(at, null, list);
    }

    /** The stored message with this content, or null. */
    protected static DbMessage stored(String content) {
        try {
            return DBHelper.getDbManager().selector(DbMessage.class).where("content", "=", content).findFirst();
        } catch (Exception e) {
            return null;
        }
    }

    /** The message service pushes a message of the shore office to the ship user. */
    protected void receive(String msgId, int contentType, String content) {
        JsonObject frame = new JsonObject();
        frame.addProperty("msgId", msgId);
        frame.addProperty("fromId", "u-shore");
        frame.addProperty("toId", "u-ship");
        frame.addProperty("msgType", 2);
        frame.addProperty("contentType", contentType);
        frame.addProperty("time", String.valueOf(System.currentTimeMillis()));
        frame.addProperty("content", content);
        assertTrue(backend.push("u-ship", frame));
    }
}
