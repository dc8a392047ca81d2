/*
 * Defines the SQLite database file and its four tables (accounts, roles, pending pay orders and
 * cached bitmap strings) as nested classes of name constants and CREATE statements. Android's
 * SQLiteOpenHelper calls onCreate once when the file does not yet exist, and onUpgrade when the
 * stored version is lower than DATABASE_VERSION. Handlers such as the pay-order handler reuse
 * these constants, so their queries match the schema.
 */
package com.callaren.sdk.handler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callaren.sdk.utils.MrLogger;

public class MrDataBaseOpenHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    /**
     * Every helper built with this name opens the same file in the app's private database
     * directory.
     */
    public static final String DATABASE_NAME = "R2BASE.db";

    public MrDataBaseOpenHelper(Context context) {
        // A null factory makes queries return the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    // 定义静态的AccountInfoTable
    static class AccountInfoTable {
        public static final String ACCOUNT_INFO_TABLE_NAME = "R2_ACCOUNT_INFO_TABLE";
        public static final String ACC_INFO_COLUMN_NAME_UID = "uid";
        public static final String ACC_INFO_COLUMN_NAME_USERNAME = "username";
        public static final String ACC_INFO_COLUMN_NAME_PHONE = "phone";
        public static final String ACC_INFO_COLUMN_NAME_PASSWORD = "password";

        /**
         * uid is the primary key, so inserting a second row with the same uid fails unless a
         * conflict strategy is given.
         */
        public static final String SQL_CREATE_ACCOUNT_ENTRIES =
                "CREATE TABLE IF NOT EXISTS " + ACCOUNT_INFO_TABLE_NAME + " ("
                        + ACC_INFO_COLUMN_NAME_UID + " TEXT PRIMARY KEY NOT NULL,"
                        + ACC_INFO_COLUMN_NAME_USERNAME + " TEXT,"
                        + ACC_INFO_COLUMN_NAME_PHONE + " TEXT,"
                        + ACC_INFO_COLUMN_NAME_PASSWORD + " TEXT)";
    }

    /**
     * The nested classes are package-private, so only code in this package can use their
     * constants.
     */
    static class RoleInfoTable {
        public static final String ROLE_INFO_TABLE_NAME = "R2_ROLE_INFO_TABLE";
        /**
         * The user id column is named "uid", the same name the account table uses for its key.
         */
        public static final String ROLE_INFO_COLUMN_NAME_USERID = "uid";
        public static final String ROLE_INFO_COLUMN_NAME_ROLEID = "roleid";
        public static final String ROLE_INFO_COLUMN_NAME_ROLENAME = "roleName";
        public static final String ROLE_INFO_COLUMN_NAME_SERVERID = "serverId";
        public static final String ROLE_INFO_COLUMN_NAME_ROLELEVEL = "roleLevel";
        public static final String ROLE_INFO_COLUMN_NAME_TYPE = "type";
        public static final String ROLE_INFO_COLUMN_NAME_VIPLEVEL = "vipLevel";

        /**
         * roleid alone is the key, so each role id maps to one row whatever its uid.
         */
        public static final String SQL_CREATE_ROLE_ENTRIES =
                "CREATE TABLE IF NOT EXISTS " + ROLE_INFO_TABLE_NAME + " ("
                        + ROLE_INFO_COLUMN_NAME_ROLEID + " TEXT PRIMARY KEY NOT NULL,"
                        + ROLE_INFO_COLUMN_NAME_ROLENAME + " TEXT,"
                        + ROLE_INFO_COLUMN_NAME_ROLELEVEL + " TEXT,"
                        + ROLE_INFO_COLUMN_NAME_SERVERID + " TEXT,"
                        + ROLE_INFO_COLUMN_NAME_VIPLEVEL + " TEXT,"
                        + ROLE_INFO_COLUMN_NAME_TYPE + " TEXT,"
                        + ROLE_INFO_COLUMN_NAME_USERID + " TEXT)";
    }

    static class PayOrderTable {
        public static final String TABLE_NAME = "R2_PAY_ORDER_TABLE";
        /**
         * A column declared INTEGER PRIMARY KEY aliases SQLite's rowid, so it is filled
         * automatically when an insert leaves it out.
         */
        public static final String _ID = "id";
        public static final String COLUMN_NAME_CNO = "cno"; // 支付订单号
        public static final String COLUMN_NAME_UID = "uid";

        /**
         * Unlike the first two tables, this statement has no IF NOT EXISTS, so it must run only on
         * a fresh database, which onCreate provides.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " ("
                    + _ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_NAME_UID + " TEXT,"
                    + COLUMN_NAME_CNO + " TEXT)";
    }

    static class WxBitmapTable {
        public static final String TABLE_NAME = "R2_WX_BITMAP_TABLE";
        public static final String _ID = "id";
        public static final String COLUMN_NAME_UID = "uid";
        public static final String COLUMN_BITMAP_STRING = "bitmap";
        /**
         * Declared INTEGER, so time values stored as longs compare numerically.
         */
        public static final String COLUMN_LAST_TIME = "time";

        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " ("
                    + _ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_NAME_UID + " TEXT,"
                    + COLUMN_LAST_TIME + " INTEGER,"
                    + COLUMN_BITMAP_STRING + " TEXT)";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so if any of these statements
        // fails, no partial schema is left behind.
        db.execSQL(AccountInfoTable.SQL_CREATE_ACCOUNT_ENTRIES);
        db.execSQL(RoleInfoTable.SQL_CREATE_ROLE_ENTRIES);
        db.execSQL(PayOrderTable.SQL_CREATE_ENTRIES);
        db.execSQL(WxBitmapTable.SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; the version-1 tables are left as they are, so raising DATABASE_VERSION alone
        // changes no schema.
        MrLogger.logDebug("MrDataBaseOpenHelper onUpgrade is called");
    }
}
