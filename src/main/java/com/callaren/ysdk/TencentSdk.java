/*
 * Bridges the host SDK's SdkApi to YSDK for login and payment. Lifecycle hooks forward to YSDKApi,
 * and init registers YSDKUserListener. loginWithUI either reuses a stored YSDK login record or
 * shows a dialog whose buttons start a YSDK login that reports back through that listener. A
 * successful login is copied into the credential fields and sent to the server by thirdLogin, and
 * YSDKLoginCallback runs a force-update check before handing the result to the stored login
 * callback. pay starts a YSDK recharge, and YSDKPayListener reports a success to the server with
 * the saved credentials, so a login must have completed before pay.
 */
package com.callaren.ysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.api.SdkApi;
import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.common.entity.pojo.TencentPayInfo;
import com.callaren.common.entity.request.tencent.TencentRequestPayResultData;
import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.common.present.login.MrThirdLoginPresent;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrAlertDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.present.forceupdate.MrIsForceUpdatePresenter;
import com.callaren.sdk.utils.MrAppUtil;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.ysdk.dialog.TencentLoginDialog;
import com.callaren.ysdk.utils.YsdkMetadataHelper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class TencentSdk implements SdkApi {
    //储存用户信息
    private String openId;
    private String payToken;
    private String pf;
    private String pfkey;
    private String openkey;
    /**
     * Either "wx" or "qq". The dialog buttons set it, and startMrLogin then overwrites it from the
     * login result's platform.
     */
    private String loginType;
    /**
     * Holds the callback of the latest pay call only, so an older payment's notification reports
     * to whichever callback was stored last.
     */
    private MrCallback<Void> payCallback;
    /**
     * One-shot login callback: it is cleared after it is first called, and every login path
     * ignores results while it is null.
     */
    private MrCallback<ResponseLoginData> loginDataMrCallback;
    /**
     * Set by init and again by loginWithUI; used as the host for dialogs and server requests.
     */
    private Activity act;
    private Context context;
    private YSDKUserListener ySDKUserListener;
    /**
     * Built in startMrLogin and kept as a field, while thirdLogin receives it as a parameter.
     */
    private TencentLoginInfo loginInfo;

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
        YSDKApi.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        YSDKApi.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        YSDKApi.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        YSDKApi.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Only from API 26 (O) up, and only if the metadata helper reports the flag set, does it
        // log out before YSDK is destroyed.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            boolean isCloseYsdkTokenLogin = YsdkMetadataHelper.isCloseYsdkTokenLogin(activity);
            if(isCloseYsdkTokenLogin){
                YSDKApi.logout();
            }
        }
        YSDKApi.onDestroy(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the result and any "key_response" extra for diagnosis only; the extra is not used
        // further.
        MrLogger.d("!!回调授权结果!!!:!requestCode:"+requestCode+"  resultCode:"+resultCode);
        if(data != null){
            if(data.hasExtra("key_response")){
                MrLogger.d("!!授权成功有数据返回!!");
                String response = data.getStringExtra("key_response");
                MrLogger.d("!!!!!response:!!!!"+response);
            }
        }
        // Forwards to YSDK with the fixed code 11101 in place of the received requestCode,
        // together with resultCode and data.
        YSDKApi.onActivityResult(11101, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void handleIntent(Intent intent) {
        YSDKApi.handleIntent(intent);
    }

    @Override
    public boolean hasExitGameDiaolg() {
        return false;
    }

    @Override
    public void init(Activity activity, MrInitEntity entity, MrCallback<Void> initDataCallback) {
        // onCreate above is empty, so YSDK's create, resume and intent handling are run here
        // instead, with the activity passed to init.
        YSDKApi.onCreate(activity);
        YSDKApi.onResume(activity);
        YSDKApi.handleIntent(activity.getIntent());
        context = activity;
        act = activity;
        // The listener must be registered before any login starts, because YSDK delivers login
        // results only through OnLoginNotify.
        ySDKUserListener = new YSDKUserListener();
        setUserListener();
    }

    /**
     * 初始化YSDK回调监听
     */
    private void setUserListener() {
        MrLogger.d("设置ysdk监听...");
        YSDKApi.setUserListener(ySDKUserListener);
    }

    /**
     * 第三方登录sdk核心登录方法（上传服务器）
     */
    private void thirdLogin(TencentLoginInfo loginInfo) {
        //调用通用第三方登录api
        MrThirdLoginPresent present = new MrThirdLoginPresent(context, new YSDKLoginCallback());
        // The server result comes back through YSDKLoginCallback, which finishes the login flow.
        CommonMrSdk.getInstance().thirdLogin(act, present, loginInfo);
    }

    @Override
    public void loginWithUI(Activity activity, MrCallback<ResponseLoginData> callback) {
        MrLogger.d("loginWithUI");
        // The callback is stored first because startMrLogin and OnLoginNotify drop results while
        // it is null.
        this.loginDataMrCallback = callback;
        this.act = activity;
        final UserLoginRet ret = new UserLoginRet();
        // getLoginRecord fills ret in place. Only ret 0 with flag 0 counts as a usable stored
        // login; any other pair, for example ret 0 with flag 3100, opens the login dialog.
        YSDKApi.getLoginRecord(ret);
        if ((ret.ret == 0) && (ret.flag == 0)) {
            MrLogger.d("ysdk自动登陆成功...请求登陆..");
            MrLogger.d("ysdk登陆结果init ret:" + ret.ret + " flag:" + ret.flag);
            startMrLogin(ret);
        }else{
            MrLogger.d("ysdk自动登陆失败..打开登陆框..ret:"+ret.ret+"  flag:"+ret.flag);
            showLoginDialog();
        }
    }

    private void startMrLogin(UserLoginRet ret) {
        MrLogger.d("!!!!开始星河登陆!!!!!!!");
        MrLogger.d("ysdk登陆结果ret:" + ret.ret + " flag:" + ret.flag);
        // Credentials are saved before the null check, so a later pay can report with them even if
        // no login callback is waiting.
        openId = ret.open_id;
        payToken = ret.getPayToken();
        pf = ret.pf;
        pfkey = ret.pf_key;
        openkey = ret.getAccessToken();
        if (loginDataMrCallback == null) {
            MrLogger.d("ysdk还未调用登陆，就进行回调了");
            return;
        }
        // Only the WX platform gives "wx"; every other platform value, including ePlatform.Guest,
        // gives "qq".
        if (ret.platform == ePlatform.WX.val()) { // 平台判断，填入第三方参数
            loginType = "wx";
        } else { // QQ
            loginType = "qq";
        }
        loginInfo = new TencentLoginInfo();
        loginInfo.setLoginType(loginType);
        loginInfo.setOpenId(openId);
        loginInfo.setPayToken(payToken);
        loginInfo.setPf(pf);
        loginInfo.setPfkey(pfkey);
        loginInfo.setOpenkey(openkey);
        thirdLogin(loginInfo);
    }

    @Override
    public void loginByGuest(Activity activity, MrCallback<ResponseLoginData> callback) {
        // The callback is not stored here, so a guest result reaches the host only if a login
        // callback from an earlier loginWithUI is still pending.
        YSDKApi.login(ePlatform.Guest);
    }

    @Override
    public void bindPhone(Activity activity, MrCallback<ResponseBindData> callback) {

    }

    @Override
    public void switchUidByPhone(Activity activity, MrCallback<ResponseLoginData> callback) {
        // Ignores the callback; any resulting login arrives through YSDKUserListener.
        YSDKApi.switchUser(true);
    }

    @Override
    public void sendRoleLoginData(Activity activity, MrRoleEntity entity) {

    }

    @Override
    public void sendRoleCreateData(Activity activity, MrRoleEntity entity) {

    }

    @Override
    public void pay(Activity activity, MrPayEntity entity, MrCallback<Void> callback) {
        this.payCallback = callback;
        //调用充值接口
        String price = CommonMrSdk.getInstance().getThirdResponsePayData().getPrice();
        YSDKApi.recharge(
                "1",// zoneId,
                price, // 充值金额
                false, // 是否要显示账户余额
                null,
                "ysdkExt", // 透传参数
                new YSDKPayListener(price)
        );  // 回调通知接口YSDKPayListener
    }
    /**
     * One listener is made per pay call, so each keeps the price of its own recharge while sharing
     * the payCallback field.
     */
    class YSDKPayListener implements PayListener {

        private final String price;

        public YSDKPayListener(String price) {
            this.price = price;
        }

        @Override
        public void OnPayNotify(PayRet ret) {
            MrLogger.d("ysdk充值结果ret:" + ret.ret + " flag:" + ret.payState);
            // Any non-zero ret or payState fails the callback. With ret 0 and a non-zero payState,
            // that is the only action, because the default branch does nothing.
            if(ret.ret != 0 || ret.payState != 0){
                payCallback.onFail(new MrError(-1,"支付失败"));
            }
            if ((ret.ret == 0)) {
                switch (ret.payState) {
                    // 支付成功
                    case 0: {
                        // price is the price string from pay(); Integer.valueOf throws
                        // NumberFormatException if it is not a plain integer such as "600". A
                        // value like "6.00" would fail before the server report is made.
                        chargeToPay(Integer.valueOf(price));
                        break;
                    }
                    default: {

                        break;
                    }
                }
            } else { // 拉起支付出错
                // 登陆态过期
                if (ret.flag == 3100) {
                    ToastUtil.showRawMsg(context, "登陆态过期，请重新登陆");
                    YSDKApi.logout();
                    DataCacheHandler.getLogoutListener().onSuccess(null);
                }

            }
        }
    }

    /**
     * 充值成功上报
     */
    private void chargeToPay(int amt) {
        TencentPayInfo payInfo = new TencentPayInfo();
        payInfo.setAmt(amt);//货币现金
        payInfo.setOpenid(openId);
        payInfo.setOpenKey(openkey);
        payInfo.setPayToken(payToken);
        payInfo.setPf(pf);
        payInfo.setPfkey(pfkey);
        payInfo.setLoginType(loginType);
        TencentRequestPayResultData payData = new TencentRequestPayResultData(act, payInfo);
        CommonMrSdk.getInstance().thirdPayResultRequest(act, payCallback, payData);
    }

    @Override
    public void showExitGameDialog(Activity activity) {

    }

    @Override
    public void registerLogout(Context context, MrCallback<Void> callback) {

    }

    @Override
    public void logOut(Context context, MrCallback<Void> callback) {
        // Success is reported at once without waiting on YSDK, and callback must not be null.
        YSDKApi.logout();
        callback.onSuccess(null);
    }

    /**
     * Each button sets loginType, starts the YSDK login and closes the dialog. The outcome arrives
     * in OnLoginNotify, which reopens this dialog on any failure.
     */
    private void showLoginDialog() {
        final TencentLoginDialog tencentLoginDialog = new TencentLoginDialog(act);
        tencentLoginDialog.setOnQQClickListener(new TencentLoginDialog.QQClickListener() {
            @Override
            public void click(View view) {
                loginType = "qq";
                YSDKApi.login(ePlatform.QQ);  // 调用QQ登陆
                tencentLoginDialog.dismiss();
            }
        });
        tencentLoginDialog.setOnWechatClickListener(new TencentLoginDialog.WechatClickListener() {
            @Override
            public void click(View view) {
                loginType = "wx";
                YSDKApi.login(ePlatform.WX);//调用微信登陆
                tencentLoginDialog.dismiss();
            }
        });
        tencentLoginDialog.show();
    }

    class YSDKUserListener implements UserListener {

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            // Results that arrive with no pending login callback, such as after one has been
            // delivered, are logged and dropped.
            if (loginDataMrCallback == null) {
                MrLogger.d("ysdk还未调用登陆，就进行回调了");
                return;
            }
            // Flag 0 starts the server login. Each listed non-zero flag shows its own message, any
            // other flag shows a generic one, and every failure reopens the login dialog so the
            // user can retry.
            switch (ret.flag) {
                case 0:
                    startMrLogin(ret); // 登陆成功，保存open_id,pay_token,pf,pf_key
                    break;
                case 1001:
                    ToastUtil.showRawMsg(context, "用户取消授权，请重试");
                    showLoginDialog();
                    break;
                case 1002:
                    ToastUtil.showRawMsg(context, "QQ登录失败，请重试");
                    showLoginDialog();
                    break;
                case 1003:
                    ToastUtil.showRawMsg(context, "QQ登录异常，请重试");
                    showLoginDialog();
                    break;
                case 1004:
                    ToastUtil.showRawMsg(context, "手机未安装手Q，请安装后重试");
                    showLoginDialog();
                    break;
                case 1005:
                    ToastUtil.showRawMsg(context, "手机手Q版本太低，请升级后重试");
                    showLoginDialog();
                    break;
                case 2000:
                    ToastUtil.showRawMsg(context, "手机未安装微信，请安装后重试");
                    showLoginDialog();
                    break;
                case 2001:
                    ToastUtil.showRawMsg(context, "手机微信版本太低，请升级后重试");
                    showLoginDialog();
                    break;
                case 2002:
                    ToastUtil.showRawMsg(context, "用户取消授权，请重试");
                    showLoginDialog();
                    break;
                case 2003:
                    ToastUtil.showRawMsg(context, "用户拒绝了授权，请重试");
                    showLoginDialog();
                    break;
                case 2004:
                    ToastUtil.showRawMsg(context, "微信登录失败，请重试");
                    showLoginDialog();
                    break;
                case 3100:
                    ToastUtil.showRawMsg(context, "您尚未登录或者之前的登录已过期，请重试");
                    showLoginDialog();
                    break;
                case 3101:
                    ToastUtil.showRawMsg(context, "您的账号没有进行实名认证，请实名认证后重试");
                    showLoginDialog();
                    break;
                default:
                    ToastUtil.showRawMsg(context, "登录失败");
                    showLoginDialog();
                    break;
            }
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {

        }
    }

    class YSDKLoginCallback implements MrCallback<ThirdResponseLoginData> {

        @Override
        public void onSuccess(ThirdResponseLoginData data) {
            // After a successful server login, the force-update check decides whether the host
            // gets the login data.
            new MrIsForceUpdatePresenter(act, new MrCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isForceUpdate) {
                    if (!isForceUpdate) {
                        if (loginDataMrCallback == null) {
                            MrLogger.d("ysdk还未调用登陆，就进行回调了");
                            return;
                        }
                        loginDataMrCallback.onSuccess(data);
                        loginDataMrCallback = null;
                    } else {
                        // When an update is forced, the login callback is neither called nor
                        // cleared and the queued dialogs are shown instead.
                        DialogManager.getInstance().showDialogs();
                    }
                }

                @Override
                public void onFail(MrError error) {
                    // If the update check fails, the dialog has only a confirm button, and that
                    // button exits the game process.
                    MrAlertDialog dialog = new MrAlertDialog(act);
                    dialog.setContent("网络异常，请检查网络再次尝试。");
                    dialog.setTitle("提示");
                    dialog.setConfirmButton("确认", new MrAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(MrAlertDialog mrAlertDialog) {
                            mrAlertDialog.dismiss();
                            MrAppUtil.exitGameProcess(act);
                        }
                    });
                    dialog.isHideCancelButton(true);
                    dialog.show();
                }
            }).doIsneedUpdate();

        }

        @Override
        public void onFail(MrError e) {
            if(loginDataMrCallback == null){
                MrLogger.d("ysdk还未调用登陆，就进行回调了");
                return;
            }
            // A server login failure goes to the host once, then the callback is cleared so later
            // results are ignored.
            loginDataMrCallback.onFail(e);
            loginDataMrCallback = null;
        }
    }
}
