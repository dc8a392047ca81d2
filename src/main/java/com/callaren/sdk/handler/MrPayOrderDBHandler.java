/*
 * Stores, lists and removes pending pay orders in the pay-order table, each order being a user id
 * and an order number wrapped in PayOrderEntity. Every method opens the database through the
 * helper, performs one operation and closes it before returning, so no connection is held between
 * calls. Rows are matched for deletion by order number only.
 */
package com.callaren.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.callaren.sdk.utils.MrLogger;

import java.util.ArrayList;
import java.util.List;

public class MrPayOrderDBHandler {

    private MrDataBaseOpenHelper sqLiteOpenHelper;

    public MrPayOrderDBHandler(Context context) {
        // Creating the helper does not open the file; that waits for the first get...Database
        // call.
        sqLiteOpenHelper = new MrDataBaseOpenHelper(context);
    }

    /**
     * 删除订单数据
     * @param payOrder 要删除的订单
     * @return true : 成功，false：失败
     */
    public boolean deletePayOrder(final PayOrderEntity payOrder) {
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

        boolean result;
        // 删除条件
        String selection = MrDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_CNO + " = ?";
        // 删除条件参数
        String[] selectionArgs = {payOrder.getCno()};

        // delete returns the number of rows removed; any count above zero counts as success,
        // including several rows that share one order number.
        result = db.delete(
                MrDataBaseOpenHelper.PayOrderTable.TABLE_NAME,
                selection,
                selectionArgs
        ) != 0;

        MrLogger.logDebug(result ? "delete pay order success" : "delete pay order failed");

        // Closing here means the next call reopens the database.
        if (db.isOpen()) {
            db.close();
        }

        return result;
    }

    /**
     * 获取数据库中所有的未收到确定支付结果的订单
     * @return 订单列表
     */
    public List<PayOrderEntity> getAllPayOrder() {
        List<PayOrderEntity> payOrders = new ArrayList<>();

        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();

        // With every filter argument null, the query selects all columns of all rows in no
        // guaranteed order.
        Cursor cursor = db.query(
                MrDataBaseOpenHelper.PayOrderTable.TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                null
        );

        while (cursor.moveToNext()) {
            // Columns are looked up by name, so their position in the table does not matter.
            String uid = cursor.getString(cursor.getColumnIndex(MrDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_UID));
            String cno = cursor.getString(cursor.getColumnIndex(MrDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_CNO));

            payOrders.add(new PayOrderEntity(uid, cno));
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        // An empty table yields an empty list, never null.
        return payOrders;
    }

    /**
     * 插入一个订单数据
     * @param payOrder 要插入的订单
     * @return true : 成功 ，false：失败
     */
    public boolean insertPayOrder(final PayOrderEntity payOrder) {
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MrDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_UID, payOrder.getUid());
        values.put(MrDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_CNO, payOrder.getCno());

        // insert returns -1 on failure instead of throwing. The id column is left out so SQLite
        // assigns it, and the same order number can be stored twice because cno has no unique
        // constraint.
        boolean inserted = db.insert(MrDataBaseOpenHelper.PayOrderTable.TABLE_NAME, null, values) != -1;

        MrLogger.logDebug(inserted ? "insert pay order success" : "insert pay order failed");

        if (db.isOpen()) {
            db.close();
        }

        return inserted;
    }

    /**
     * Holder for one row; the id column is not kept.
     */
    public static class PayOrderEntity {
        private String uid;
        private String cno;

        public PayOrderEntity(String uid, String cno) {
            this.uid = uid;
            this.cno = cno;
        }

        public String getCno() {
            return cno;
        }

        public String getUid() {
            return uid;
        }

        public void setCno(String cno) {
            this.cno = cno;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
