/*
 * Stores saved accounts and their roles in two SQLite tables reached through one open helper. Each
 * data method takes a database handle from the helper, runs one query or write, and returns a list
 * or a success flag. Account passwords are encrypted with AesCipher on every write and decrypted
 * on read, so callers pass and receive plain text. Inserts first look up the key and switch to an
 * update when a row exists. This gives upsert behaviour keyed by uid for accounts and by roleid
 * for roles. Role lookup by username first resolves the uid from the account table.
 */
package com.callaren.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.utils.AesCipher;
import com.callaren.sdk.utils.MrLogger;

import java.util.ArrayList;
import java.util.List;

public class MrUserInfoDbHelper {

    /**
     * Source of readable and writable handles; no database object is kept as a field, so each call
     * gets its handle here.
     */
    private MrDataBaseOpenHelper dataBaseOpenHelper;

    public MrUserInfoDbHelper(Context context){
        this.dataBaseOpenHelper = new MrDataBaseOpenHelper(context);
    }

    /**
     * Reads every account row with no filter or ordering, so list order is whatever SQLite
     * returns; an empty table gives an empty list.
     */
    public List<AccountInfoEntity> getAllAccountInfo() {
        List<AccountInfoEntity> list = new ArrayList<>();
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();
        Cursor cursor = db.query("R2_ACCOUNT_INFO_TABLE", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String uid = cursor.getString(cursor.getColumnIndex("uid"));
            String username = cursor.getString(cursor.getColumnIndex("username"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            String password = cursor.getString(cursor.getColumnIndex("password"));
            // 密码加密存储，读出时解密
            password = new AesCipher().decryptPassword(password);
            list.add(new AccountInfoEntity(uid, username, phone, password));
        }

        if (!cursor.isClosed()){
            cursor.close();
        }

        if (db.isOpen()) {
            db.close();
        }
        return list;
    }

    /**
     * Deletes by uid only, ignoring the entity's other fields. Returns true when at least one row
     * was removed and false when none matched.
     */
    public boolean deleteAccountInfo(AccountInfoEntity entity) {
        boolean flag;

        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();
        flag = db.delete("R2_ACCOUNT_INFO_TABLE", "uid = ?",
                new String[]{entity.getUid()}) != 0;

        MrLogger.d(flag ? "delete account entity success" : "delete account entity failed");

        if (db.isOpen()){
            db.close();
        }
        return flag;
    }

    /**
     * An existing roleid is routed to updateRoleEntity, which rewrites only roleName and serverId,
     * so level, VIP level, type and uid keep their first values. A new row gets all seven columns,
     * with the entity's user id stored in the uid column.
     */
    public boolean insertRoleEntity(MrRoleEntity entity) {
        boolean flag;
        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("R2_ROLE_INFO_TABLE", null, "roleid = ?",
                new String[]{entity.getRoleid()}, null, null, null);
        if (cursor.moveToFirst()) {
            // 说明有数据
            cursor.close();
            // The result is returned directly, so this method's own log line is skipped on the
            // update path.
            return updateRoleEntity(entity);
        } else {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("roleid", entity.getRoleid());
            values.put("roleName", entity.getRoleName());
            values.put("roleLevel", entity.getRoleLevel());
            values.put("serverId", entity.getServerId());
            values.put("vipLevel", entity.getVipLevel());
            values.put("type", entity.getType());
            values.put("uid", entity.getUserid());
            // insert returns -1 on failure, so any other row id counts as success.
            flag = db.insert("R2_ROLE_INFO_TABLE", null, values) != -1;
        }

        MrLogger.d(flag ? "insert role entity success" : "insert role entity failed");

        if (db.isOpen()){
            db.close();
        }
        return flag;
    }

    /**
     * Same upsert pattern keyed by uid. An existing row goes to updateAccountInfo, which rewrites
     * username and password but not phone.
     */
    public boolean insertAccountInfo(AccountInfoEntity entity) {
        boolean flag;
        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("R2_ACCOUNT_INFO_TABLE", null, "uid = ?",
                new String[]{entity.getUid()}, null, null, null);
        if (cursor.moveToFirst()) {
            // 说明有数据
            cursor.close();
            return updateAccountInfo(entity);
        } else {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("uid", entity.getUid());
            values.put("username", entity.getUsername());
            // getAllAccountInfo decrypts this value, so both sides must use the same AesCipher
            // scheme.
            values.put("password", new AesCipher().encryptPassword(entity.getPassword()));
            values.put("phone", entity.getPhone());
            flag = db.insert("R2_ACCOUNT_INFO_TABLE", null, values) != -1;
        }

        MrLogger.d(flag ? "insert account entity success" : "insert account entity failed");

        if (db.isOpen()){
            db.close();
        }
        return flag;
    }

    /**
     * Changes only roleName and serverId of the row matching roleid. Returns false when no row
     * matched, for example a roleid not yet stored.
     */
    public boolean updateRoleEntity(MrRoleEntity entity) {
        boolean flag;
        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();
        String selection = "roleid = ?";
        String[] selectionArgs = { entity.getRoleid() };
        ContentValues values  = new ContentValues();
        values.put("roleName", entity.getRoleName());
        values.put("serverId", entity.getServerId());
        int result = db.update("R2_ROLE_INFO_TABLE", values, selection, selectionArgs);
        flag = result > 0;
        MrLogger.d(flag ? "update role entity success" : "update role entity failed");
        if (db.isOpen()){
            db.close();
        }
        return flag;
    }

    /**
     * Re-encrypts the plain password on each update. Phone is not written here, so a phone number
     * is only stored by the first insert.
     */
    public boolean updateAccountInfo(AccountInfoEntity entity) {
        boolean flag;
        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();
        String selection = "uid = ?";
        String[] selectionArgs = { entity.getUid() };
        ContentValues values  = new ContentValues();
        values.put("username", entity.getUsername());
        values.put("password", new AesCipher().encryptPassword(entity.getPassword()));
        int result = db.update("R2_ACCOUNT_INFO_TABLE", values, selection, selectionArgs);
        flag = result > 0;
        MrLogger.d(flag ? "update account entity success" : "update account entity failed");
        if (db.isOpen()){
            db.close();
        }
        return flag;
    }

    /**
     * Fills only roleid, roleName and serverId of each role. Other MrRoleEntity fields stay at
     * their defaults even though the table holds them. An unknown uid gives an empty list.
     */
    public List<MrRoleEntity> getUserRoleEntities(String uid) {
        List<MrRoleEntity> list = new ArrayList<>();
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();
        Cursor cursor = db.query("R2_ROLE_INFO_TABLE", null,
                "uid = ?", new String[]{uid}, null, null, null);
        while (cursor.moveToNext()) {
            MrRoleEntity entity = new MrRoleEntity();
            String roleid = cursor.getString(cursor.getColumnIndex("roleid"));
            String roleName = cursor.getString(cursor.getColumnIndex("roleName"));
            String serverId = cursor.getString(cursor.getColumnIndex("serverId"));
            entity.setRoleid(roleid);
            entity.setRoleName(roleName);
            entity.setServerId(serverId);
            list.add(entity);
        }

        if (!cursor.isClosed()){
            cursor.close();
        }

        if (db.isOpen()) {
            db.close();
        }
        return list;
    }

    /**
     * Finds the first account row whose username matches, takes its uid, then delegates to
     * getUserRoleEntities. If several accounts share the username, only the first row returned is
     * used.
     */
    public List<MrRoleEntity> getUserRoleEntitiesByUsername(String username) {
        List<MrRoleEntity> emptyList = new ArrayList<>();
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "R2_ACCOUNT_INFO_TABLE",          // Table name
                null,                 // Columns to return (null for all columns)
                "username = ?",       // WHERE clause
                new String[]{username}, // Values for the WHERE clause
                null,                 // GROUP BY clause
                null,                 // HAVING clause
                null                  // Sorting order
        );

        // uid stays empty when no row matches, and TextUtils.isEmpty treats that and a null column
        // value alike, so both end in the empty list.
        String uid = "";
        if (cursor.moveToFirst()) {
            uid = cursor.getString(cursor.getColumnIndex("uid"));
        }

        if (!cursor.isClosed()){
            cursor.close();
        }

        // The database is closed before getUserRoleEntities runs, because that method opens its
        // own handle.
        if (db.isOpen()) {
            db.close();
        }

        if (!TextUtils.isEmpty(uid)) {
            return getUserRoleEntities(uid);
        }
        return emptyList;
    }

    /**
     * Holds one account row. The password is plain text once read through getAllAccountInfo and is
     * encrypted only when the helper writes it.
     */
    public static class AccountInfoEntity{
        private String uid;
        private String username;
        private String phone;
        private String password;

        public AccountInfoEntity(String uid, String username, String phone, String password) {
            this.uid = uid;
            this.username = username;
            this.phone = phone;
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

}
