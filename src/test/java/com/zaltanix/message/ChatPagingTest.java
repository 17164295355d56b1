/*
 * Seeds 25 stored messages one second apart in one conversation, opens the main screen as the ship
 * user, and drives paging by forcing the list to its top and firing its scroll listener with an
 * idle state. It checks that the first page holds the 10 newest, that two more pages bring all 25
 * in ascending order, and that after a Confirmation event reloads the latest page, the next page
 * is the ten before it.
 */
package com.zaltanix.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltanix.TestUsers;
import com.zaltanix.common.connection.model.mt.Confirmation;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.fishingboats.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Older pages of a long conversation, loaded by scrolling to its top. */
@RunWith(RobolectricTestRunner.class)
public class ChatPagingTest {

    @Test
    public void olderPagesJoinInOrderAlsoAfterAReload() throws Exception {
        TestUsers.signIn("u-ship", Roles.SHIP, "101", null, null);
        TestUsers.contact("u-shore", "Harbour office", "102");
        // Starting an hour back keeps every send time in the past, and adding n seconds keeps the
        // messages ordered by n.
        long start = System.currentTimeMillis() - 3_600_000L;
        for (int n = 1; n <= 25; n++) {
            DbMessage message = new DbMessage();
            message.setMsgId((long) n);
            // Even n go from ship to shore and odd n the other way, so both directions share one
            // conversation.
            message.setFromId(n % 2 == 0 ? "u-ship" : "u-shore");
            message.setToId(n % 2 == 0 ? "u-shore" : "u-ship");
            message.setContent("line " + n);
            message.setSendTime(start + n * 1000L);
            DBHelper.getDbManager().saveOrUpdate(message);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.msg_list_recycle);
        assertEquals(10, list.getAdapter().getCount());
        scrollToTop(list);
        scrollToTop(list);
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("line 1", ((DbMessage) list.getAdapter().getItem(0)).getContent());
        assertEquals("line 11", ((DbMessage) list.getAdapter().getItem(10)).getContent());

        // a confirmed message reloads the latest page; the next older one is the page before it
        EventBus.getDefault().post(new Confirmation());
        assertEquals(10, list.getAdapter().getCount());
        scrollToTop(list);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("line 6", ((DbMessage) list.getAdapter().getItem(0)).getContent());
    }

    /**
     * setSelection alone fires no scroll state change, so after idling the main looper to lay out
     * the list, this reads AbsListView's private mOnScrollListener by reflection and tells it the
     * list has come to rest at its top.
     */
    private static void scrollToTop(ListView list) throws Exception {
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getFirstVisiblePosition());
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
