/*
 * Caches a per-uid string in its own SQLite table along with the time it was saved. Reads ignore
 * entries older than one day, and saves go through replace.
 */
package com.callaren.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.callaren.sdk.utils.MrLogger;

public class WxBitmapDbHelper {

    private MrDataBaseOpenHelper dataBaseOpenHelper;

    public WxBitmapDbHelper(Context context) {
        this.dataBaseOpenHelper = new MrDataBaseOpenHelper(context);
    }

    /**
     * Returns null when no row matches or when every matching row is at least a day old. If
     * several rows match, the last fresh one read wins.
     */
    public String getBitmap(String uid) {
        String bitmap = null;

        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();
        Cursor cursor = db.query("R2_WX_BITMAP_TABLE", null, "uid=?", new String[]{uid}, null, null, null);
        while (cursor.moveToNext()) {
            long time = cursor.getLong(cursor.getColumnIndex("time"));
            //时间在一天内
            if (System.currentTimeMillis() - time < 1000 * 60 * 60 * 24) {
                bitmap = cursor.getString(cursor.getColumnIndex("bitmap"));
            }
        }

        if(!cursor.isClosed()){
            cursor.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return bitmap;
    }

    public boolean saveBitmap(String uid, String bitmap) {
        boolean flag;

        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("time", System.currentTimeMillis());
        values.put("bitmap", bitmap);
        // replace removes a row that conflicts on a unique key before inserting, which refreshes
        // the timestamp; it returns -1 on failure.
        flag = db.replace("R2_WX_BITMAP_TABLE", null, values) != -1;

        MrLogger.d(flag ? "insert Wx bitmap to DB success" : "insert Wx bitmap to DB failed");
        if (db.isOpen()) {
            db.close();
        }
        return flag;
    }
}
