/*
 * Sets up a signed-in user for tests: signIn keeps a UserModel in GlobalInstance and gives
 * DBHelper that user's id as its tag, and contact saves a DbContact through DBHelper's manager,
 * after signIn as the tests call them.
 */
package com.zaltanix;

import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbContact;
import com.zaltanix.common.model.UserModel;

/** A signed-in user as the app keeps one (stored user, database tag) and its contacts. */
public final class TestUsers {
    private TestUsers() {
    }

    /**
     * Any string may be null; SyncDataTest passes null for source id, MMSI and token.
     */
    public static void signIn(String id, Roles role, String sourceId, String mmsi, String token) {
        UserModel user = new UserModel();
        user.setId(id);
        user.setSourceId(sourceId);
        user.setMmsi(mmsi);
        user.setTokenId(token);
        user.shipOrShore = role;
        GlobalInstance.getInstance().setUser(user);
        DBHelper.setTag(id);
    }

    public static void contact(String userId, String name, String sourceId) throws Exception {
        DbContact contact = new DbContact();
        contact.setUserId(userId);
        contact.setName(name);
        contact.setSourceId(sourceId);
        // The row goes to the database that DBHelper chooses for the tag set by signIn.
        DBHelper.getDbManager().saveOrUpdate(contact);
    }
}
