/*
 * Keeps one process-wide xUtils DbManager whose database name is built from a caller-supplied tag:
 * the tag is hashed by generateTag and substituted into a fixed name pattern. setTag only records
 * the new name and leaves opening to the first getDbManager call, while resetTag opens the new
 * database at once; both close the current manager first when the name changes. All state sits in
 * static fields plus one helper instance, so callers share a single open database at a time. A
 * schema version change drops the whole database instead of migrating it.
 */
package com.zaltanix.common.db;

import android.util.Log;

import com.zaltanix.common.utils.MD5Util;

import java.io.IOException;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 封装 XUtils DBManager
 */

public class DBHelper {
    private static final String TAG = "DBHelper";
    /**
     * The %1$s slot receives the hash from generateTag, so each distinct tag maps to its own
     * database file.
     */
    private static final String DB_NAME_TEMP="loong_db_finishboats_%1$s";
    /**
     * Created eagerly; its dbManager field is the handle every caller gets back.
     */
    private static DBHelper dbHelper = new DBHelper();
    private DbManager dbManager = null;
    /**
     * Null until setTag or resetTag runs, and set back to null by a successful closeDb.
     */
    private static String dbName = null;
    /**
     * A change here makes xUtils call onUpgrade below, which drops the stored data.
     */
    private static final int DB_VERSION = 4;


    public static DbManager getDbManager() {
        Log.i(TAG, "getDbManager: ");
        // A missing name is only logged; the method carries on to the open step.
        if (dbName == null) {
            Log.d(TAG, "getDbManager: 请初始化数据库标识符");

        }
        // Lazy open: the first call after setTag, or after closeDb, opens the database named by
        // dbName.
        if (dbHelper.dbManager == null) {
            dbHelper.initDb(dbName);
        }
        return dbHelper.dbManager;
    }

    public static DBHelper setTag(String tag) {
        Log.i("初始化数据库时间-log", System.currentTimeMillis() + "");
        String newDbName = String.format(DB_NAME_TEMP,generateTag(tag));
        // Same tag again leaves the open manager untouched; for example, setTag("a") twice changes
        // nothing on the second call.
        if (!newDbName.equals(dbName)) {
            closeDb();
            dbName = newDbName;
        }
        return dbHelper;
    }
    public static DBHelper resetTag(String tag) {
        String newDbName = String.format(DB_NAME_TEMP,generateTag(tag));
        if (!newDbName.equals(dbName)) {
            closeDb();
            dbName = newDbName;
            // Unlike setTag, the new database is opened right away.
            dbHelper.initDb(dbName);
        }
        return dbHelper;
    }


    /**
     * On DbException the error is only printed and dbManager keeps its earlier value, so it can
     * still be null afterwards.
     */
    private void initDb(String dbName) {
        try {
        dbManager = x.getDb(new DbManager.DaoConfig()
                .setDbName(dbName)
                .setDbVersion(DB_VERSION)
                .setAllowTransaction(true)
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        // 数据表创建时回调.
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        try {
                            // Data is dropped, not migrated; a failure here is only printed.
                            db.dropDb();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The manager and name are cleared only after close succeeds; if close throws IOException,
     * both keep their old values.
     */
    private static void closeDb() {
        if (dbHelper.dbManager != null) {
            try {
                dbHelper.dbManager.close();
                dbHelper.dbManager = null;
                dbName = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same tag always gives the same hash, which is how setTag and resetTag spot an unchanged
     * database; getBytes uses the platform default charset.
     */
    public static String generateTag(String tag) {
        return MD5Util.getInstance().getMD5(tag.getBytes());
    }

}
