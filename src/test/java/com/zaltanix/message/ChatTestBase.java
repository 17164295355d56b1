package com.zaltanix.message;

import android.view.View;
import android.widget.ListView;

import com.zaltanix.Await;
import com.zaltanix.TestUsers;
import com.zaltanix.common.SyncData;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.message.ui.adapter.ChatAdapter;
import com.zaltanix.stub.FleetBackend;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
    /**
     * Written on OkHttp's thread and read on the test's; copy-on-write lets both do so without
     * locking.
     */
    protected final List<String> shoreFrames = new CopyOnWriteArrayList<>();

    @Before
    public void openConversation() throws Exception {
        backend = new FleetBackend().start();
        TestUsers.signIn("u-ship", Roles.SHIP, "101", null, backend.issueToken("u-ship"));
        TestUsers.contact("u-shore", "Harbour office", "102");
        // the app keeps its link only while in the foreground, so the screen comes first
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // Opens the app's link to the message service.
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
        // Walks to the first match. With none, get throws and the test fails.
        int at = 0;
        while (!which.test(shown().get(at))) at++;
        // The row is built fresh through the adapter, so rows off screen can be reached too.
        return list.getAdapter().getView(at, null, list);
    }

    /** The stored message with this content, or null. */
    protected static DbMessage stored(String content) {
        try {
            // Any database error counts as not stored yet, so waits keep polling.
            return DBHelper.getDbManager().selector(DbMessage.class).where("content", "=", content).findFirst();
        } catch (Exception e) {
            return null;
        }
    }

    /** Waits until the service has confirmed the sent message with this content; gives its id. */
    protected long confirmed(String content) {
        Await.until("confirmed", () -> {
            DbMessage sent = stored(content);
            // the confirmation deletes the row and saves it again under the service's id
            return sent != null && sent.getSendStatus() == MsgStatus.INSTANCE.getSUCCESS() && !backend.messagesTo("u-shore").isEmpty()
                    && sent.getMsgId() == backend.messagesTo("u-shore").get(0).get("msg_id").getAsLong();
        });
        return stored(content).getMsgId();
    }

    /** What an address of the message service's files serves. */
    protected static byte[] served(String url) throws IOException {
        // Blocking call; the whole body is read into memory.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** Re-syncs contacts and messages from the backend, as reopening the app does. */
    protected void resync() {
        List<Integer> done = new ArrayList<>();
        // Any result code ends the wait; only completion is checked, not success.
        SyncData.INSTANCE.getData(main, false, code -> { done.add(code); return null; });
        Await.until("synced", () -> !done.isEmpty());
    }

    /** The shore office's own phone on the message service; the frames it receives go to shoreFrames. */
    protected WebSocket connectShore() {
        // Port 9999, path pubservice, with the token in the tokenId query.
        WebSocket shore = new OkHttpClient().newWebSocket(new Request.Builder()
                .url("wss://" + FleetBackend.WS_HOST + ":9999/pubservice?tokenId=" + backend.issueToken("u-shore")).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        shoreFrames.add(text);
                    }
                });
        // Connected means seen by the backend, not only opened on this side.
        Await.until("shore connected", () -> backend.isConnected("u-shore"));
        return shore;
    }
}
