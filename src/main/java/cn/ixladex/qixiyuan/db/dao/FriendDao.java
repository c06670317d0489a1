/*
 * Adds and removes blacklisted ids in the blacklist table through the helper's writable database.
 */
package cn.ixladex.qixiyuan.db.dao;

import android.database.sqlite.SQLiteOpenHelper;

import cn.ixladex.qixiyuan.db.model.BlackListEntity;

/**
 * Friend data in the local store: the blacklist.
 */
public class FriendDao {
    public static final String TABLE_BLACKLIST = "blacklist";
    private final SQLiteOpenHelper mHelper;

    public FriendDao(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    public void addToBlackList(BlackListEntity entity) {
        // A null entity or id is dropped silently.
        if (entity == null || entity.getId() == null) {
            return;
        }
        // INSERT OR REPLACE keeps one row per id, so adding the same id twice leaves one row.
        mHelper.getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO " + TABLE_BLACKLIST + " (id) VALUES (?)", new Object[]{entity.getId()});
    }

    public void removeFromBlackList(String id) {
        // A null id is bound as "" instead of null.
        mHelper.getWritableDatabase().execSQL(
                "DELETE FROM " + TABLE_BLACKLIST + " WHERE id = ?", new Object[]{id == null ? "" : id});
    }
}
