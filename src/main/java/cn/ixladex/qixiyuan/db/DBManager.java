/*
 * Opens the app's SQLite file through one shared helper. The helper creates the blacklist table
 * and hands out a single FriendDao bound to it.
 */
package cn.ixladex.qixiyuan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ixladex.qixiyuan.db.dao.FriendDao;

/**
 * The app's local SQLite store.
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "qixiyuan.db";
    private static final int DB_VERSION = 1;
    private static DBManager sInstance;
    private FriendDao mFriendDao;

    private DBManager(Context context) {
        // The application context is kept because the instance lives in a static field.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBManager(context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + FriendDao.TABLE_BLACKLIST + " (id TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because of CREATE TABLE IF NOT EXISTS, an upgrade only adds missing tables, and an
        // existing blacklist table keeps its columns.
        onCreate(db);
    }

    public synchronized FriendDao getFriendDao() {
        if (mFriendDao == null) {
            mFriendDao = new FriendDao(this);
        }
        return mFriendDao;
    }
}
