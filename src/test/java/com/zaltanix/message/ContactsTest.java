/*
 * Signs in as the shore user with two ship contacts and saves one unread message from u-ship. It
 * opens the main screen and checks that the contact list's first row is that sender with an unread
 * count of 1. Tapping the row puts a ChatFragment for u-ship, holding that one message, in the
 * contacts fragment's child manager. After the activity is recreated, every child fragment of
 * every tab must be a ChatFragment for u-ship, and there must be exactly one.
 */
package com.zaltanix.message;

import com.zaltanix.TestUsers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.fishingboats.ui.MainActivity;
import com.zaltanix.message.ui.fragment.ContactsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The contacts tab of a shore user: unread first, and a tap opens the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void unreadContactComesFirstAndOpensItsConversation() throws Exception {
        TestUsers.signIn("u-shore", Roles.SHORE, "102", null, null);
        // u-quiet is added before u-ship, so u-ship coming first must come from its unread
        // message, not from the order of adding.
        TestUsers.contact("u-quiet", "Qiong Yu 2", "103");
        TestUsers.contact("u-ship", "Qiong Yu 1", "101");
        DbMessage unread = new DbMessage();
        unread.setMsgId(61L);
        unread.setFromId("u-ship");
        unread.setToId("u-shore");
        unread.setContent("nets in");
        unread.setSendTime(System.currentTimeMillis());
        DBHelper.getDbManager().saveOrUpdate(unread);

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // The contacts tab is taken to be the first fragment the activity holds.
        ContactsFragment contacts = (ContactsFragment) main.getSupportFragmentManager().getFragments().get(0);
        ListView list = contacts.requireView().findViewById(R.id.msg_contact_list);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Qiong Yu 1", ((TextView) first.findViewById(R.id.msg_contact_name)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.msg_contact_unread)).getText().toString());

        // The click uses position 0 and id 0, the row checked above.
        list.performItemClick(first, 0, 0);
        Fragment chat = contacts.getChildFragmentManager().getFragments().get(0);
        assertEquals("u-ship", ((ChatFragment) chat).getUserId());
        assertTrue(((ListView) chat.requireView().findViewById(R.id.msg_list_recycle)).getAdapter().getCount() == 1);

        // made again by the system (a rotation, a return after the process ended): the same conversation
        screen.recreate();
        // The count covers the children of all tabs, so a conversation restored twice would give
        // 2, and any child that is not a ChatFragment fails the cast.
        int conversations = 0;
        for (Fragment tab : screen.get().getSupportFragmentManager().getFragments()) {
            for (Fragment inner : tab.getChildFragmentManager().getFragments()) {
                assertEquals("u-ship", ((ChatFragment) inner).getUserId());
                conversations++;
            }
        }
        assertEquals(1, conversations);
    }
}
