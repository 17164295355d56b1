/*
 * Drives the launcher path without a backend. With no user, StarActivity starts LoginActivity at
 * once. With a ship user, it marks messages left in the sending state as errors during setup.
 * After three seconds of main-looper time it starts MainActivity, whose tab bar and first fragment
 * are then checked.
 */
package com.zaltanix.fishingboats;

import com.zaltanix.TestUsers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zaltanix.common.constant.MsgStatus;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.login.LoginActivity;
import com.zaltanix.message.ChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher path: MainApplication, then StarActivity, then login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutUserTheLoginScreenOpens() {
        Robolectric.buildActivity(StarActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shipUserReachesMainScreenAndSendingMessagesFail() throws Exception {
        TestUsers.signIn("u1", Roles.SHIP, null, null, null);
        DbMessage sending = new DbMessage();
        sending.setMsgId(7L);
        sending.setSendStatus(MsgStatus.INSTANCE.getSENDING());
        // A message stored as still sending before the app starts.
        DBHelper.getDbManager().saveOrUpdate(sending);

        StarActivity star = Robolectric.buildActivity(StarActivity.class).setup().get();
        // The status is already ERROR right after setup, before any looper time passes.
        assertEquals(MsgStatus.INSTANCE.getERROR(),
                DBHelper.getDbManager().findById(DbMessage.class, 7L).getSendStatus());
        // 3000 ms of main-looper time lets StarActivity's delayed start of the next screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(star).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // no contact is stored yet (the sync brings them): the chat tab opens all the same
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        LinearLayout tabs = main.findViewById(R.id.main_tab_bar);
        // Four tabs: index 0 is the message tab and index 2 the alert tab.
        assertEquals(4, tabs.getChildCount());
        assertEquals(main.getString(R.string.home_message), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(main.getString(R.string.home_alert), ((TextView) tabs.getChildAt(2)).getText().toString());
        // The chat fragment comes first even though no contact is stored.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof ChatFragment);
    }
}
