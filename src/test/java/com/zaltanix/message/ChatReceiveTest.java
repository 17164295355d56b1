package com.zaltanix.message;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zaltanix.Await;
import com.zaltanix.TestUsers;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.message.ui.adapter.ChatAdapter;
import com.zaltanix.stub.FleetBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Receiving, and its read receipt, in the open conversation of a ship user (its own JVM: the app's singletons keep a link per run). */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiveTest {
    private FleetBackend backend;
    private MainActivity main;

    @Before
    public void openConversation() throws Exception {
        backend = new FleetBackend().start();
        TestUsers.signIn("u-ship", Roles.SHIP, "101", null, backend.issueToken("u-ship"));
        TestUsers.contact("u-shore", "Harbour office", "102");
        // the app keeps its link only while in the foreground, so the screen comes first
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectionClient.getInstance();
        Await.until("connected", () -> backend.isConnected("u-ship"));
    }

    @After
    public void stop() throws Exception {
        Await.disconnect();
        backend.shutdown();
    }

    private List<DbMessage> shown() {
        return ((ChatAdapter) ((ListView) main.findViewById(R.id.msg_list_recycle)).getAdapter()).getList();
    }

    @Test
    public void receivedMessageShowsInTheOpenConversation() {
        JsonObject frame = new JsonObject();
        frame.addProperty("msgId", "4242");
        frame.addProperty("fromId", "u-shore");
        frame.addProperty("toId", "u-ship");
        frame.addProperty("msgType", 2);
        frame.addProperty("contentType", 0);
        frame.addProperty("time", String.valueOf(System.currentTimeMillis()));
        frame.addProperty("content", "[{\"content\":\"storm coming\"}]");
        assertTrue(backend.push("u-ship", frame));
        Await.until("shown", () -> shown().stream().anyMatch(m -> "storm coming".equals(m.getContent())));
        // the open conversation marks it read and sends the receipt back
        Await.until("read receipt", () -> backend.socketFrames.stream().anyMatch(f -> f.contains("\"contentType\":11") && f.contains("4242")));
    }
}
