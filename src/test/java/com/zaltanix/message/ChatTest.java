package com.zaltanix.message;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.zaltanix.Await;
import com.zaltanix.TestUsers;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.db.DBHelper;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The chat tab of a ship user over the internet, with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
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
    public void textGoesOutAndIsConfirmedButEmptyTextIsRefused() throws Exception {
        main.findViewById(R.id.msg_send).performClick();
        assertEquals(main.getString(R.string.msg_input_none), ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.msg_input)).setText("heading home");
        main.findViewById(R.id.msg_send).performClick();
        Await.until("stored by the service", () -> !backend.messagesTo("u-shore").isEmpty());
        Await.until("confirmed", () -> {
            try {
                DbMessage sent = DBHelper.getDbManager().selector(DbMessage.class).where("content", "=", "heading home").findFirst();
                return sent != null && sent.getSendStatus() == MsgStatus.INSTANCE.getSUCCESS()
                        && sent.getMsgId() == backend.messagesTo("u-shore").get(0).get("msg_id").getAsLong();
            } catch (Exception e) {
                return false;
            }
        });
    }
}
