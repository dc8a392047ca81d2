/*
 * Stand-in (stubs/sdk) for Tencent YSDK's entry point: sign-in (QQ, WeChat, guest) and billing.
 * Written from its callers in com.callaren.ysdk; it reaches no server. Each platform gets an open id
 * made once and kept for the process; login signs that user in, logout forgets the signed-in user.
 * recharge always answers unpaid; only a test's own call to setNextRechargePaid() makes one paid.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {
    /** 未登录或登录态过期 */
    private static final int FLAG_NOT_LOGGED_IN = 3100;
    /** 未支付 */
    private static final int PAY_STATE_UNPAID = 1;

    private static final Map<ePlatform, String> openIds = new EnumMap<>(ePlatform.class);
    private static UserListener userListener;
    private static UserLoginRet loginUser;
    private static boolean nextRechargePaid;

    // 生命周期：替身没有要随界面启停的东西
    public static void onCreate(Activity activity) {
    }

    /**
     * This does nothing here, like the other lifecycle hooks, handleIntent and onActivityResult.
     * YSDK itself needs these calls to keep its state and to take results coming back from the
     * platform's own app.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /** 填入当前登录的用户；没有时 ret 1、flag 3100 */
    public static void getLoginRecord(UserLoginRet ret) {
        UserLoginRet user = loginUser;
        if (user == null) {
            ret.ret = 1;
            ret.flag = FLAG_NOT_LOGGED_IN;
            return;
        }
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = user.platform;
        ret.open_id = user.open_id;
        ret.pf = user.pf;
        ret.pf_key = user.pf_key;
        ret.setTokens(user.getPayToken(), user.getAccessToken());
    }

    /** 以该平台的用户登录，结果经 UserListener 在主线程送达 */
    public static void login(ePlatform platform) {
        // YSDK sends the user to the platform's app to authorize, but this signs in at once with
        // ids made here. A later login on the same platform reuses the open id but gets a fresh
        // pf_key and tokens.
        String openId = openIds.get(platform);
        if (openId == null) {
            openId = newId();
            openIds.put(platform, openId);
        }
        UserLoginRet user = new UserLoginRet();
        user.platform = platform.val();
        user.open_id = openId;
        user.pf = platform.name().toLowerCase();
        user.pf_key = newId();
        user.setTokens(newId(), newId());
        loginUser = user;
        notifyLogin();
    }

    /** 替身没有别的账号可切换：再次通知当前的登录结果 */
    public static void switchUser(boolean switchToLaunchUser) {
        notifyLogin();
    }

    public static void logout() {
        loginUser = null;
    }

    /** 充值：未登录时 ret 1、flag 3100；否则未支付，除非测试调用了 setNextRechargePaid() */
    public static void recharge(String zoneId, String amount, boolean showBalance, Object resData,
                                String ext, final PayListener listener) {
        final PayRet ret = new PayRet();
        if (loginUser == null) {
            ret.ret = 1;
            ret.flag = FLAG_NOT_LOGGED_IN;
        } else if (nextRechargePaid) {
            nextRechargePaid = false;
        } else {
            ret.payState = PAY_STATE_UNPAID;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    /** 仅供测试：下一次充值答为已支付 */
    public static void setNextRechargePaid() {
        nextRechargePaid = true;
    }

    private static void notifyLogin() {
        final UserListener listener = userListener;
        if (listener == null) {
            return;
        }
        final UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnLoginNotify(ret);
            }
        });
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
