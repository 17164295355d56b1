/*
 * Runs SyncData's fetch jobs against FleetBackend and checks their result codes and what lands in
 * the database. Each job reports a code through a callback that the tests collect into a list, and
 * Await.until runs the main looper until enough codes have come. A ship user is signed in before
 * each test, and the app's link is closed before the backend stops after it.
 */
package com.zaltanix.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zaltanix.Await;
import com.zaltanix.TestUsers;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbAreaModel;
import com.zaltanix.common.model.DbContact;
import com.zaltanix.common.model.DbMessage;
import com.zaltanix.stub.FleetBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The sync job against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncDataTest {
    private FleetBackend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        backend = new FleetBackend().start();
        TestUsers.signIn("u-ship", Roles.SHIP, null, null, null);
    }

    @After
    public void stop() throws Exception {
        Await.disconnect();
        backend.shutdown();
    }

    @Test
    public void syncFillsContactsMessagesAndAreas() throws Exception {
        List<Integer> results = new ArrayList<>();
        // The callback is a Kotlin function type, so the Java lambda must return a value; null
        // serves for Unit.
        SyncData.INSTANCE.getAreaData(app, false, code -> { results.add(code); return null; });
        // Each job is awaited before the next starts, so the codes arrive in call order: areas,
        // then contacts and messages.
        Await.until("areas", () -> results.size() == 1);
        SyncData.INSTANCE.getData(app, false, code -> { results.add(code); return null; });
        Await.until("contacts and messages", () -> results.size() == 2);
        // 0 from both jobs here; a failing backend makes getData report 1, as the last test
        // checks.
        assertEquals(List.of(0, 0), results);

        // What FleetBackend serves by default: one contact u-shore with source 102, a message, and
        // three areas.
        List<DbContact> contacts = DBHelper.getDbManager().selector(DbContact.class).findAll();
        assertEquals("u-shore", contacts.get(0).getUserId());
        assertEquals("102", contacts.get(0).getSourceId());
        DbMessage message = DBHelper.getDbManager().selector(DbMessage.class).findFirst();
        assertEquals("Return to port before the typhoon arrives", message.getContent());
        assertEquals(3, DBHelper.getDbManager().selector(DbAreaModel.class).count());
    }

    @Test
    public void weatherMessageOfAnAreaNotStoredYetKeepsItsKey() throws Exception {
        // A weather message of content type 100 naming area HN009; no area data was fetched in
        // this test, so that key matches nothing stored.
        backend.addMessage("Lnqj8iO15PM=", "u-ship", 100, "[{\"key\":\"HN009\",\"value\":[]}]");
        List<Integer> results = new ArrayList<>();
        SyncData.INSTANCE.getData(app, false, code -> { results.add(code); return null; });
        // Polls the database rather than the callback; a query that throws counts as not yet.
        Await.until("weather stored", () -> {
            try {
                // 100 matches the content type given to addMessage above.
                DbMessage weather = DBHelper.getDbManager().selector(DbMessage.class).where("content_type", "=", 100).findFirst();
                return weather != null && weather.getContent().contains("HN009");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void failingBackendReportsTheContactError() {
        // With the backend failing, getData is expected to report once, with code 1.
        backend.setFailing(true);
        List<Integer> results = new ArrayList<>();
        SyncData.INSTANCE.getData(app, false, code -> { results.add(code); return null; });
        Await.until("failure", () -> results.size() == 1);
        assertEquals(1, (int) results.get(0));
    }
}
