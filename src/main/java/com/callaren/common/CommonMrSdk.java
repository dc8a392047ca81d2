/*
 * Routes each game-facing SDK call to one channel implementation, chosen lazily from the platform
 * metadata: MrGameSdk for "mrgame" and TencentSdk for anything else. It also adds ad-statistics
 * events around init, login and pay. getSdkApi is the only place that sets sdkApi and isMrGame, so
 * any method that reads isMrGame must call it first. In the Tencent pay branch, thirdPay stores
 * the server order in a field that thirdPayResultRequest reads later, so those two calls share
 * state across asynchronous steps.
 */
package com.callaren.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callaren.common.activate.ActivateFlagHelper;
import com.callaren.common.api.SdkApi;
import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.common.entity.request.LoginRequest;
import com.callaren.common.entity.request.NoticeRequest;
import com.callaren.common.entity.request.PayRequest;
import com.callaren.common.entity.request.PayStatusRequest;
import com.callaren.common.entity.request.ThirdPayRequest;
import com.callaren.common.entity.response.ThirdResponsePayData;
import com.callaren.common.impl.mrgame.MrGameSdk;
import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.common.present.login.EmptyLoginPresent;
import com.callaren.common.present.login.MrThirdLoginPresent;
import com.callaren.common.present.pay.EmptyPayPresent;
import com.callaren.common.present.pay.StatusPayPresent;
import com.callaren.common.present.pay.ThirdPayPresent;
import com.callaren.common.utils.PermissionGuidanceUtil;
import com.callaren.common.viewmodel.CallbackViewModel;
import com.callaren.common.viewmodel.GameBroadcastViewModel;
import com.callaren.common.viewmodel.LoginViewModel;
import com.callaren.common.viewmodel.PayStatusViewModel;
import com.callaren.common.viewmodel.PayViewModel;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.callback.MrPermsCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.handler.MrPayOrderStatusHandler;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.ysdk.TencentSdk;

/**
 * 游戏调用SDK的统一入口：按 Mr_PLATFORM 选择渠道实现(mrgame 为猫耳SDK，其它为应用宝)，并转发每个调用
 */
public class CommonMrSdk {

    /**
     * The comparison calls equals on the constant, so a missing platform value (null) also selects
     * TencentSdk.
     */
    private static final String MRGAME = "mrgame";
    private static CommonMrSdk SINGLETON;
    /**
     * Set once on first use and never reassigned afterwards.
     */
    private SdkApi sdkApi;
    /**
     * Stays false until getSdkApi runs, which is why pay calls getSdkApi before testing it.
     */
    private boolean isMrGame;
    // 渠道支付时服务端下的订单
    private ThirdResponsePayData thirdResponsePayData;

    /**
     * 获取单例
     *
     * @return CommonMrSdk
     */
    public static CommonMrSdk getInstance() {
        // Double-checked locking: the outer test skips the lock once an instance exists, and the
        // inner test stops two threads that both saw null from creating two instances.
        if (SINGLETON == null) {
            synchronized (CommonMrSdk.class) {
                if (SINGLETON == null) {
                    SINGLETON = new CommonMrSdk();
                }
            }
        }
        return SINGLETON;
    }

    //默认无参数
    private CommonMrSdk() {
    }

    /**
     * The implementation is chosen at first use, because lifecycle calls arrive before init.
     */
    private SdkApi getSdkApi(Context pContext) {
        if (sdkApi == null) {
            // Only the first caller's context decides; later calls reuse the same implementation
            // whatever context they pass.
            isMrGame = MRGAME.equals(MetadataHelper.getMrPlatform(pContext));
            sdkApi = isMrGame ? new MrGameSdk() : new TencentSdk();
        }
        return sdkApi;
    }

    public void requestPermissions(Activity pActivity, String[] pPermissions, MrPermsCallback pCallback) {
        PermissionGuidanceUtil.requestPermissions(pActivity, pPermissions, pCallback);
    }

    public void init(final Activity pActivity, MrInitEntity pMrInitEntity, MrCallback<Void> pCallback) {
        // The ad SDK is initialised and told of activation and start before the channel init runs.
        CommonMrAdSdk.getInstance().init(pActivity);
        CommonMrAdSdk.getInstance().activateApp(pActivity);
        CommonMrAdSdk.getInstance().startApp(pActivity);
        // 猫耳SDK成功到账的订单，作为广告的支付事件上报
        MrPayOrderStatusHandler payOrderStatusHandler = MrPayOrderStatusHandler.getInstance(pActivity.getApplicationContext());
        // The listener is set before work() starts, so an order found credited is reported with
        // its price; for example, 600 becomes {"price":600}.
        payOrderStatusHandler.setMrCallback(new MrCallback<Integer>() {
            @Override
            public void onSuccess(Integer price) {
                CommonMrAdSdk.getInstance().payEvent(pActivity, "{\"price\":" + price + "}");
            }

            @Override
            public void onFail(MrError error) {
            }
        });
        payOrderStatusHandler.work();
        getSdkApi(pActivity).init(pActivity, pMrInitEntity, pCallback);
        // Reads the flag that getSdkApi set on the line above; for mrgame the game callback is
        // left to MrGameSdk.init.
        if (!isMrGame) {
            // 渠道的激活由通用接口完成；渠道SDK的init不回调，在此回调成功
            ActivateFlagHelper.activate(pActivity);
            pCallback.onSuccess(null);
        }
    }

    /**
     * May be called off the UI thread (from the page's script), so the login runs on the UI thread.
     */
    public void loginWithUI(final Activity pActivity, final MrCallback<ResponseLoginData> pCallback) {
        pActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSdkApi(pActivity).loginWithUI(pActivity, new MrCallback<ResponseLoginData>() {
                    @Override
                    public void onSuccess(ResponseLoginData data) {
                        // These steps run before pCallback.onSuccess, so they are done by the time
                        // the game handles the result.
                        DataCacheHandler.userLoginSuccess();
                        CommonMrAdSdk.getInstance().setUserUniqueID(data.getUid());
                        // Only new accounts trigger the ad register event; returning users just
                        // get their id set.
                        if (data.isNew()) {
                            CommonMrAdSdk.getInstance().registerEvent(pActivity);
                        }
                        // 登录后的游戏公告，其返回也会弹出登录时排队的弹框
                        new GameBroadcastViewModel(pActivity, new EmptyLoginPresent(),
                                new NoticeRequest(pActivity, data.getUid())).executeTask();
                        pCallback.onSuccess(data);
                    }

                    @Override
                    public void onFail(MrError error) {
                        // Failures reach the game unchanged, with none of the success side
                        // effects.
                        pCallback.onFail(error);
                    }
                });
            }
        });
    }

    public void thirdLogin(Activity pActivity, MrThirdLoginPresent pPresent, TencentLoginInfo pLoginInfo) {
        // Sends the channel credentials to the server; the result goes to pPresent, not to a
        // callback.
        new LoginViewModel(pActivity, pPresent, new LoginRequest(pActivity, pLoginInfo)).executeTask();
    }

    public void pay(final Activity pActivity, MrPayEntity pMrPayEntity, final MrCallback<Void> pCallback) {
        // Called only for its side effect of setting sdkApi and isMrGame, which the next lines use
        // directly.
        getSdkApi(pActivity);
        if (isMrGame) {
            sdkApi.pay(pActivity, pMrPayEntity, new MrCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    // 支付页关闭后查询订单是否到账
                    MrPayOrderStatusHandler.getInstance(pActivity.getApplicationContext()).work();
                    pCallback.onSuccess(data);
                }

                @Override
                public void onFail(MrError error) {
                    // The order status check runs on failure as well as on success, so both
                    // outcomes go through the credited-order path.
                    MrPayOrderStatusHandler.getInstance(pActivity.getApplicationContext()).work();
                    pCallback.onFail(error);
                }
            });
        } else {
            // 先查询支付状态，再由 payByStatus 下单
            new PayStatusViewModel(pActivity, new StatusPayPresent(pActivity, pMrPayEntity, pCallback),
                    new PayStatusRequest(pActivity, pMrPayEntity)).executeTask();
        }
    }

    public void payByStatus(Activity pActivity, MrPayEntity pMrPayEntity, MrCallback<Void> pCallback, int pStatus) {
        // The status is written into the entity before the PayRequest is built from it.
        pMrPayEntity.setPaystatus(pStatus);
        new PayViewModel(new ThirdPayPresent(pActivity, pMrPayEntity, pCallback),
                new PayRequest(pActivity, pMrPayEntity)).executeTask();
    }

    /**
     * 服务端下单成功后，调起渠道支付
     */
    public void thirdPay(Activity pActivity, MrPayEntity pMrPayEntity, MrCallback<Void> pCallback, ThirdResponsePayData pData) {
        // Overwrites any earlier order; thirdPayResultRequest reads this one.
        thirdResponsePayData = pData;
        getSdkApi(pActivity).pay(pActivity, pMrPayEntity, pCallback);
    }

    public ThirdResponsePayData getThirdResponsePayData() {
        return thirdResponsePayData;
    }

    /**
     * 渠道支付成功后上报服务端，并回调支付成功
     */
    public void thirdPayResultRequest(Activity pActivity, MrCallback<Void> pCallback, ThirdPayRequest pPayData) {
        // Needs a prior thirdPay; with no stored order this throws NullPointerException. The
        // stored order number is copied into the report before it is sent.
        pPayData.getThirdPayInfo().setCno(thirdResponsePayData.getCno());
        new CallbackViewModel(new EmptyPayPresent(), pPayData).executeTask();
        // The ad pay event uses the price from the stored server order.
        CommonMrAdSdk.getInstance().payEvent(pActivity, "{\"price\":" + thirdResponsePayData.getPrice() + "}");
        // The game's success callback does not depend on the report's result.
        pCallback.onSuccess(null);
    }

    public void logOut(Context pContext, MrCallback<Void> pCallback) {
        // Local login state is cleared before the channel logout, whatever that logout's outcome.
        DataCacheHandler.userLogoutSuccess();
        getSdkApi(pContext).logOut(pContext, pCallback);
    }

    public void registerLogout(Context pContext, MrCallback<Void> pCallback) {
        // 渠道的 registerLogout 为空，而其登录过期时会调用这里保存的监听
        DataCacheHandler.setLogoutListener(pCallback);
        getSdkApi(pContext).registerLogout(pContext, pCallback);
    }

    public void sendRoleCreateData(Activity pActivity, MrRoleEntity pMrRoleEntity) {
        getSdkApi(pActivity).sendRoleCreateData(pActivity, pMrRoleEntity);
    }

    public void sendRoleLoginData(Activity pActivity, MrRoleEntity pMrRoleEntity) {
        getSdkApi(pActivity).sendRoleLoginData(pActivity, pMrRoleEntity);
    }

    public boolean hasExitGameDialog(Activity pActivity) {
        return getSdkApi(pActivity).hasExitGameDiaolg();
    }

    public void showExitGameDialog(Activity pActivity) {
        getSdkApi(pActivity).showExitGameDialog(pActivity);
    }

    public void onCreate(Activity pActivity) {
        getSdkApi(pActivity).onCreate(pActivity);
    }

    public void onRestart(Activity pActivity) {
        getSdkApi(pActivity).onRestart(pActivity);
    }

    public void onResume(Activity pActivity) {
        // Resume and pause are the only lifecycle calls that are also passed to the ad SDK.
        getSdkApi(pActivity).onResume(pActivity);
        CommonMrAdSdk.getInstance().onResume(pActivity);
    }

    public void onPause(Activity pActivity) {
        getSdkApi(pActivity).onPause(pActivity);
        CommonMrAdSdk.getInstance().onPause(pActivity);
    }

    public void onStop(Activity pActivity) {
        getSdkApi(pActivity).onStop(pActivity);
    }

    public void onDestroy(Activity pActivity) {
        getSdkApi(pActivity).onDestroy(pActivity);
    }

    public void handleIntent(Intent pIntent, Activity pActivity) {
        // Only the intent is forwarded; the activity serves just to pick the implementation.
        getSdkApi(pActivity).handleIntent(pIntent);
    }

    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData, Activity pActivity) {
        getSdkApi(pActivity).onActivityResult(pRequestCode, pResultCode, pData);
    }
}
