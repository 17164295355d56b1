package com.zaltanix.common.connection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zaltanix.Await;
import com.zaltanix.TestUsers;
import com.zaltanix.TerminalWifi;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.message.utils.SendMsgUtils;
import com.zaltanix.mine.model.UpgradeFailBean;
import com.zaltanix.mine.model.UpgradeProgress;
import com.zaltanix.stub.TerminalStub;

import org.greenrobot.eventbus.Subscribe;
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
    /** The end of a firmware upgrade, for a test that registers itself with EventBus. */
    protected volatile UpgradeProgress done;
    /**
     * volatile because EventBus subscribers set these while Await polls them, possibly on other
     * threads.
     */
    protected volatile UpgradeFailBean failed;

    @Before
    public void shipOnTerminalWifi() throws Exception {
        // 101 (ship) and 102 (shore) are the numbers the stub's chats are addressed with.
        TestUsers.signIn("u-ship", Roles.SHIP, "101", "412000001", null);
        TestUsers.contact("u-shore", null, "102");
        TerminalWifi.join(app);
        // The stub listens before getInstance() creates the client. The wait makes each test start
        // with the link up.
        terminal = new TerminalStub(vl250()).start();
        ConnectionClient.getInstance();
        Await.until("terminal link", terminal::isConnected);
    }

    /** A VL250 terminal instead of a VL200. */
    protected boolean vl250() {
        return false;
    }

    @Subscribe
    public void onProgress(UpgradeProgress progress) {
        // Progress that is not a success is ignored, so done holds only the final event.
        if (progress.isSuccess()) done = progress;
    }

    @Subscribe
    public void onFail(UpgradeFailBean fail) {
        failed = fail;
    }

    /** Sends a text from the ship user to the shore office as the chat screen does. */
    protected static void send(long msgId, String text) {
        DbMessage message = new DbMessage();
        message.setMsgId(msgId);
        message.setFromId("u-ship");
        message.setToId("u-shore");
        message.setContent(text);
        message.setContentType(0);
        message.setSendTime(System.currentTimeMillis());
        message.setSendStatus(MsgStatus.INSTANCE.getSENDING());
        // 102 is the shore contact's number given in shipOnTerminalWifi.
        SendMsgUtils.INSTANCE.sendMsg(message, 102);
    }

    /** The stored message, or null. */
    protected static DbMessage stored(long msgId) {
        try {
            // Any lookup error counts as not stored, so polling keeps waiting instead of failing.
            return DBHelper.getDbManager().findById(DbMessage.class, msgId);
        } catch (Exception e) {
            return null;
        }
    }

    /** The stored message's send status, or -1 while it is not stored. */
    protected static int statusOf(long msgId) {
        DbMessage message = stored(msgId);
        return message == null ? -1 : message.getSendStatus();
    }

    @After
    public void stop() throws Exception {
        Await.disconnect();
        // the app's reader ends only after the link closes: let it finish, and its last events
        // reach the main thread, before the next test (a main-thread event left pending in
        // EventBus when the looper is reset blocks that thread's events in later tests)
        Await.until("link closed", () -> !terminal.isConnected());
        Await.settle(300);
        // The stub stops only after the app's side has closed and settled.
        terminal.shutdown();
        // This runs what is still posted to the main looper before it is reset for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
