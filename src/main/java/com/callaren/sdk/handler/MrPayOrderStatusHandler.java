/*
 * Polls the server for the outcome of pay orders saved in the local table until none remain. work
 * starts a background thread that runs working. working waits 10 seconds, then on each pass loads
 * all stored orders, asks the server about each, and deletes those the server has answered; if any
 * remain unanswered, it sleeps 60 seconds before the next pass. A paid status reports the price
 * through the callback set with setMrCallback, which must be set before work runs.
 */
package com.callaren.sdk.handler;

import android.content.Context;
import android.os.SystemClock;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.request.OrderStateRequest;
import com.callaren.sdk.entity.response.ResponseStatusPrice;
import com.callaren.sdk.utils.HttpUtils;
import com.callaren.sdk.utils.MrLogger;

import java.util.List;

public class MrPayOrderStatusHandler {

    private Context mCtx;
    private MrPayOrderDBHandler mDBHelper;
    private List<MrPayOrderDBHandler.PayOrderEntity> mAllPayOrders;
    private MrCallback<Integer> mrCallback;

    private volatile boolean isWorking = false;
    /**
     * volatile together with the synchronized block in getInstance lets the double-checked locking
     * hand out a single instance.
     */
    private static volatile MrPayOrderStatusHandler SINGLETON;

    private MrPayOrderStatusHandler(Context context) {
        this.mCtx = context;

        this.mDBHelper = new MrPayOrderDBHandler(mCtx);
    }

    /**
     * The context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static MrPayOrderStatusHandler getInstance(Context context) {
        if (SINGLETON == null) {
            synchronized (MrPayOrderStatusHandler.class) {
                if (SINGLETON == null) {
                    SINGLETON = new MrPayOrderStatusHandler(context);
                }
            }
        }

        return SINGLETON;
    }
    private boolean isServerResponded(MrPayOrderDBHandler.PayOrderEntity payOrder) {
        OrderStateRequest request = new OrderStateRequest(mCtx, payOrder.getUid(), payOrder.getCno());
        String result = HttpUtils.request(request);
        ResponseStatusPrice data = new ResponseStatusPrice(result);
        // 服务端返回的结果只要不是-1即视为已知晓服务端的结果
        boolean status = data.getCode() != -1;

        // Any code other than -1 leads to the order's deletion, whether or not the payment
        // succeeded.
        if (status) {
            // 判断这个服务端是否支付成功
            if (data.getStatus() == 2) {
                // Status 2 is the only case that calls the callback; mrCallback is used without a
                // null check, so setMrCallback has to run first.
                mrCallback.onSuccess(data.getPrice());
            }
        }

        return status;
    }

    /**
     * The lock and the isWorking check stop a second loop from running alongside the first; a
     * second caller blocks until the first loop ends and then makes its own pass over the table.
     */
    final synchronized void working() {

        MrLogger.logDebug("MrPayOrderStatusHandler working() called");

        if (isWorking) {
            MrLogger.logError("THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
            return;
        }
        // 设置进入working状态
        isWorking = true;
        // 刚开始休眠时间为10s
        SystemClock.sleep(10000);

        // The loop ends only when the table is empty, so while the server keeps returning -1 the
        // thread keeps polling every 60 seconds.
        while (true) {
            mAllPayOrders = mDBHelper.getAllPayOrder();

            // getAllPayOrder never returns null, so the size check is what actually stops the
            // loop.
            if (mAllPayOrders == null || mAllPayOrders.size() < 1) {
                MrLogger.logDebug("no pay order in the db, so stop");
                // 如果数据库中没有存在需要一直发送结果的错误订单则可以跳出整个循环
                break;
            }

            MrLogger.logDebug("some pay orders in the db, so notify sdk server");

            int pending = 0;
            for (MrPayOrderDBHandler.PayOrderEntity payOrder : mAllPayOrders) {
                boolean isResponded = isServerResponded(payOrder);
                if (!isResponded) pending++;
                else{
                    // 如果服务端已经收到结果了，则将数据库中的订单删除
                    mDBHelper.deletePayOrder(payOrder);
                }
            }

            // When every order was answered, the loop goes straight back and re-reads the table,
            // which is then empty unless new orders were inserted meanwhile.
            if (pending != 0) {
                // 表示仍然有订单未得到服务端结果，休眠间隔为60s
                SystemClock.sleep(60000);
            }
        }
        // 设置完毕后进行状态修改
        isWorking = false;
    }

    public void setMrCallback(MrCallback<Integer> mrCallback){
        this.mrCallback = mrCallback;
    }
    public void work() {
        MrLogger.logDebug("isWorking: " + String.valueOf(isWorking));

        // This unlocked check only avoids creating a thread; working checks again under its lock.
        if (isWorking) {
            MrLogger.logDebug("MrPayOrderStatusHandler is working");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                working();
            }
        }).start();
    }
}
