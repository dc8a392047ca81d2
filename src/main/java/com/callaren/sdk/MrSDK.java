/*
 * Public entry class that a game calls into: each method logs the call and hands the work to a
 * handler, dialog, model or presenter, so results arrive later through the MrCallback it was
 * given. Initialization runs a permission step first and then the full SDK setup. Several calls
 * share state through DataCacheHandler: it holds the init entity, the logout listener, the user id
 * and the role entity, and it holds the flag the floating window checks. Login tries the stored
 * token or shows the login dialog, then checks for a forced update before it reports success. Role
 * create and login reports share one upload path, cache the role, show the floating window and
 * write the role to a local database.
 */
package com.callaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrAlertDialog;
import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.dialog.MrPayWebViewDialog;
import com.callaren.sdk.dialog.MrPermissionDialog;
import com.callaren.sdk.dialog.MrSwitchByPhoneDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.request.InitRequest;
import com.callaren.sdk.entity.request.RoleInfoRequest;
import com.callaren.sdk.entity.response.ResponseAccountInfo;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.CrashCatchHandler;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.handler.DeviceActivateHelper;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.handler.GuestLoginHandler;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.handler.QueryUserInfoHandler;
import com.callaren.sdk.handler.TokenLoginHandler;
import com.callaren.sdk.model.init.MrGameShowInfoModel;
import com.callaren.sdk.model.init.MrInitViewModel;
import com.callaren.sdk.model.roleinfo.EmptyAccountModel;
import com.callaren.sdk.present.forceupdate.MrIsForceUpdatePresenter;
import com.callaren.sdk.present.init.DataCachePresent;
import com.callaren.sdk.plugin.MrQiyuSdk;
import com.callaren.sdk.present.placeholder.NoOpPresent;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrAppUtil;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

/**
 * MR SDK 对外接口
 */
public class MrSDK {

    /**
     * 通用初始化API，先处理权限，再进行SDK初始化
     */
    public void init(final Context context, final MrInitEntity mrInitEntity, final MrCallback<Void> callback) {
        // The permission dialog decides when to call back, and a failure there goes straight to
        // the caller without initMr ever running.
        new MrPermissionDialog().handlePermission(context, new MrCallback<Void>() {
            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }

            @Override
            public void onSuccess(Void data) {
                // Full SDK init runs only after the permission step reports success; a failure goes
                // to the caller's callback.
                initMr(context, mrInitEntity, callback);
            }
        });
    }

    /**
     * SDK初始化
     *
     * @param context 传入Context上下文
     */
    public void initMr(Context context, final MrInitEntity mrInitEntity, MrCallback<Void> callback) {
        // Debug mode is first taken from the context so the next log line can appear, then
        // overwritten a few steps later by the init entity's own debug flag.
        MrLogger.checkDebugMode(context);
        MrLogger.logDebug("MrSDK init() is called");
        //设备激活
        DeviceActivateHelper.activate(context);
        //初始化，保存一些值到内存变量中
        DataCacheHandler.setInitEntity(mrInitEntity);
        //设置打印Log
        MrLogger.setDebugMode(mrInitEntity.isDebug());
        //记录Exception
        CrashCatchHandler.getInstance().init(context.getApplicationContext());
        //客服SDK，须在打开客服前初始化
        MrQiyuSdk.getInstance().init(context);
        //获取游戏展示数据
        MrGameShowInfoModel mrGameShowInfoModel = new MrGameShowInfoModel();
        // The game id read from app metadata is the only variable part of the resource URL fetched
        // for game display data.
        String url = String.format("https://cdn.sdk-host.example/data/%s/res.txt", MetadataHelper.getMrGameId(context));
        mrGameShowInfoModel.execute(url);

        // The caller's callback is handed to DataCachePresent rather than called here, so initMr
        // itself never reports success or failure.
        MrInitViewModel mrInitViewModel = new MrInitViewModel(new DataCachePresent(context, callback),
                new InitRequest(context));
        mrInitViewModel.executeTask();
    }

    /**
     * 设置退出/切换用户的监听
     */
    public void registerLogout(Context context, MrCallback<Void> callback) {
        MrLogger.logDebug("setLogoutListener() is called");
        // Only stores the listener in DataCacheHandler; it is not invoked here.
        DataCacheHandler.setLogoutListener(callback);
    }

    /**
     * 通过游客身份登录
     */
    public void loginByGuest(Activity activity, MrCallback<ResponseLoginData> callback) {
        MrLogger.logDebug("loginByGuest() is called in the thread = " + Thread.currentThread().getId());
        // Guest login and its callback are left wholly to GuestLoginHandler.
        GuestLoginHandler.guestLogin(activity, callback);
    }

    /**
     * 通过注册登录-显示登陆界面，返回用户的唯一标识(ResponseLoginData)与判断是否绑定手机。
     */
    public void loginWithUI(final Activity activity, final MrCallback<ResponseLoginData> callback) {
        MrLogger.logDebug("loginWithUI() is called in the thread = " + Thread.currentThread().getId());

        // The stored token picks the route at the end of this method: with a token, token login is
        // tried; with an empty one, the login dialog opens directly.
        String token = MrLoginTokenUtil.getToken(activity.getApplicationContext());
        // One callback serves both token login and the login dialog, so every login failure
        // reopens the login dialog with this same callback.
        MrCallback<ResponseLoginData> loginCallback = new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(final ResponseLoginData responseLoginData) {
                // The uid is cached before the update check, so it is in place whatever that check
                // returns.
                DataCacheHandler.setUserid(responseLoginData.getUid());
                new MrIsForceUpdatePresenter(activity, new MrCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean bool) {
                        // false means no forced update, and the caller gets onSuccess after a bind
                        // prompt may be queued; true shows the dialogs queued in DialogManager and
                        // does not call the caller's callback.
                        if (!bool) {
                            // The bind prompt is queued only when the bind warning is on and the
                            // account has no phone; for example, an empty phone string with the
                            // warning on adds the dialog, while any non-empty phone skips it.
                            if (SharedPreferenceUtil.isBindWarn(activity) && TextUtils.isEmpty(responseLoginData.getPhone())) {
                                //如果账号没有绑定手机，则弹出绑定手机弹框
                                MrBindDialog mrBindDialog = new MrBindDialog(activity, null);
                                if (!TextUtils.isEmpty(SharedPreferenceUtil.getUsername(activity))) {
                                    // With a username already saved, the password edit field is
                                    // hidden.
                                    mrBindDialog.setEditPasswordGone();
                                }
                                //记录打开绑定提示弹窗的时间
                                SharedPreferenceUtil.setBindWarnPopupTime(activity, System.currentTimeMillis());
                                // The dialog is only queued here and is not shown by this code.
                                DialogManager.getInstance().addDialog(mrBindDialog);
                            }

                            callback.onSuccess(responseLoginData);
                        } else {
                            DialogManager.getInstance().showDialogs();
                        }
                    }

                    @Override
                    public void onFail(MrError error) {
                        // When the update check itself fails, the player gets an alert whose
                        // confirm button ends the game process, so play cannot go on past a failed
                        // check.
                        MrAlertDialog dialog = new MrAlertDialog(activity);
                        dialog.setContent("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u518d\u6b21\u5c1d\u8bd5\u3002");
                        dialog.setTitle("\u63d0\u793a");
                        dialog.setConfirmButton("\u786e\u8ba4", new MrAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(MrAlertDialog dialog) {
                                dialog.dismiss();
                                MrAppUtil.exitGameProcess(activity);
                            }
                        });
                        // Hiding cancel leaves confirm, and with it exiting the game, as the only
                        // button.
                        dialog.isHideCancelButton(true);
                        dialog.show();
                    }
                }).doIsneedUpdate();
            }

            @Override
            public void onFail(MrError error) {
                MrLoginDialog mrLoginDialog = new MrLoginDialog(activity, this);
                mrLoginDialog.show();
            }
        };

        if (TextUtils.isEmpty(token)) {
            MrLoginDialog mrLoginDialog = new MrLoginDialog(activity, loginCallback);
            mrLoginDialog.show();
        } else {
            TokenLoginHandler.tokenLogin(activity, loginCallback);
        }
    }

    /**
     * 通过手机切换用户
     */
    public void switchUidByPhone(Activity activity, MrCallback<ResponseLoginData> callback) {
        MrLogger.logDebug("switchUidByPhone() is called in the thread = " + Thread.currentThread().getId());
        // The dialog receives the callback and reports the switched login through it.
        new MrSwitchByPhoneDialog(activity, callback).show();
    }

    /**
     * 绑定手机
     */
    public void bindPhone(Activity activity, MrCallback<ResponseBindData> callback) {
        MrLogger.logDebug("bindPhone() is called in the thread = " + Thread.currentThread().getId());
        // The bind dialog is shown at once here, unlike the queued one in loginWithUI, and reports
        // through the caller's callback.
        new MrBindDialog(activity, callback).show();
    }


    /**
     * 注销退出账号
     */
    public void logOut(Context context, MrCallback<Void> callback) {
        MrLogger.logDebug("logOut() is called in the thread = " + Thread.currentThread().getId());
        // Success is reported synchronously with null right after the stored token is cleared; the
        // listener saved by registerLogout is not invoked here.
        MrLoginTokenUtil.clearToken(context);
        callback.onSuccess(null);
    }

    /**
     * 用户充值下单接口，调用此API让用户知晓充值情况。
     */
    public void pay(Activity activity, MrPayEntity mrPayEntity, MrCallback<Void> callback) {
        MrLogger.logDebug("pay() is called in the thread = " + Thread.currentThread().getId());
        // Only an entity that passes isValid opens the payment web dialog, which then owns the
        // callback; otherwise an error is logged.
        if (!mrPayEntity.isValid()) {
            MrLogger.logError("mrPayEntity is not valid");
        } else {
            new MrPayWebViewDialog(activity, mrPayEntity, callback).show();
        }
    }

    /**
     * 通过第三方平台的uid查询SDK的Uid
     */
    private void queryUidByTPUid(Activity activity, final String tp, final String uid,
                                 final MrCallback<ResponseAccountInfo> callback) {
        MrLogger.logDebug("queryUidByTPUid() is called in the thread = " + Thread.currentThread().getId());
        // tp and uid are passed unchanged to the handler, which reports the account info through
        // the callback.
        QueryUserInfoHandler.queryUserInfo(activity, tp, uid, callback);
    }

    /**
     * 调用悬浮窗的API端点
     *
     * @param activity activity
     */
    public void showFloatingWindow(Activity activity) {
        MrLogger.logDebug("MrSDK showFloatingWindow");
        // 悬浮窗开关，为TRUE的时候才添加悬浮窗
        if (DataCacheHandler.isFloatOpen()) {
            FloatingWindowManager.showSmallWindowOnUiThread(activity);
        }
        // The big window is marked visible even when the float flag is off and no small window was
        // added.
        FloatingWindowManager.setBigWindowVisible(true);
    }


    /**
     * 创建角色成功信息上报
     * 上报String类型 type(“create”)
     */
    public void sendRoleCreateData(Activity activity, MrRoleEntity mrRoleEntity) {
        // The type is set before sendRoleInfoData so the upload carries create rather than login.
        mrRoleEntity.setType("create");
        sendRoleInfoData(activity, mrRoleEntity);
        //将角色信息存储到内存块
        DataCacheHandler.setRoleEntity(mrRoleEntity);
        //显示悬浮窗
        showFloatingWindow(activity);
        //记录到数据库
        MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(activity);
        // The user id from shared preferences is set just before the database insert; the login
        // report below does not set it.
        mrRoleEntity.setUserid(SharedPreferenceUtil.getUserId(activity));
        mrUserInfoDbHelper.insertRoleEntity(mrRoleEntity);
    }


    /**
     * 角色进入游戏信息上报
     * 上报String类型 type(“login”)
     */
    public void sendRoleLoginData(Activity activity, MrRoleEntity mrRoleEntity) {
        // Follows the same sequence as sendRoleCreateData but with type login, and it does not set
        // the user id from shared preferences before the insert.
        mrRoleEntity.setType("login");
        sendRoleInfoData(activity, mrRoleEntity);
        //将角色信息存储到内存块
        DataCacheHandler.setRoleEntity(mrRoleEntity);

        showFloatingWindow(activity);

        //记录到数据库
        MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(activity);
        mrUserInfoDbHelper.insertRoleEntity(mrRoleEntity);
    }


    /**
     * 调用游戏角色信息上报相关接口
     *
     * @param activity activity
     * @param entity   角色信息
     */
    private void sendRoleInfoData(Activity activity, MrRoleEntity entity) {
        // sendRoleInfoData takes no callback, so the report's outcome never reaches the game; a
        // NoOpPresent fills the presenter slot.
        NoOpPresent mrRoleInfoCallback = new NoOpPresent();
        RoleInfoRequest roleInfoRequest = new RoleInfoRequest(activity, entity);
        new EmptyAccountModel(mrRoleInfoCallback, roleInfoRequest).executeTask();
    }

}
