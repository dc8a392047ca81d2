/*
 * Wraps the Unicorn customer-service library behind a lazily created singleton. Each of init,
 * logout, onNewIntent and showCustomerServiceWindow returns at once unless the app metadata
 * switches customer service on. showCustomerServiceWindow either clears the user info for an
 * anonymous session or, when a user id is stored, builds a profile in firstOpenQiyu. In both paths
 * the service screen opens only from the library's success callback. logout clears the user info
 * and the stored foreign id.
 */
package com.callaren.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.GlideImageLoader;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.windowmanager.FloatingWindowManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONObject;

import java.util.Formatter;

public class MrQiyuSdk  {
    /**
     * 使用单例模式
     */
    private MrQiyuSdk(){
    }
    private static MrQiyuSdk SINGLETON = null;
    /**
     * Created on the first call. The lock is taken only while the instance is still null, and the
     * inner re-check stops two threads that both saw null from building two instances.
     */
    public static MrQiyuSdk getInstance() {
        // 双重锁定  只有在第一次才会同步
        if (SINGLETON == null) {
            synchronized (MrQiyuSdk.class) {
                if (SINGLETON == null) {
                    SINGLETON = new MrQiyuSdk();
                }
            }
        }
        return SINGLETON;
    }
    /**
     * Only the exact string True enables customer service: True gives true, while true, an empty
     * value or a missing value give false.
     */
    private boolean isShowCS(Context context)
    {
        String showQiyu= MetadataHelper.getMrShowCustomerService(context);
        if(showQiyu!=null&&!showQiyu.equals(""))
        {
            if(showQiyu.equals("True"))return true;
            else return false;
        }
        return false;
    }

    public void init(Context context) {
        if(!isShowCS(context))return;
        // The options get a default status-bar notification config, and the library loads images
        // through a GlideImageLoader built on the same context.
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig =new StatusBarNotificationConfig();
        Unicorn.init(context, "YOUR_QIYU_APP_KEY", options,new GlideImageLoader(context));
    }

    public void logout(Context context)
    {
        if(!isShowCS(context))return;
        // The library's user info and the stored foreign id are cleared together, so the next
        // session is not tied to the previous user.
        Unicorn.setUserInfo(null);
        SharedPreferenceUtil.saveForeignId(context,null);
    }

    public void onNewIntent(Intent intent,Activity activity)
    {
        if(!isShowCS(activity))return;
        // The new intent is stored first. When it carries the service notification extra, user
        // info is requested on the UI thread and the activity's intent is then replaced by an
        // empty one, so a later getIntent no longer sees the extra and it is not handled twice.
        activity.setIntent(intent);
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            FloatingWindowManager.requestUserInfoOnUiThread(activity);
            activity.setIntent(new Intent());
        }
    }

    /**
     * Opens the service screen with a fixed title and consult source. Both callers reach it only
     * from a successful setUserInfo callback, so the user identity is settled before the screen
     * shows.
     */
    final void openQiyu(Context context){
        Unicorn.openServiceActivity(context, "客服",
                  new ConsultSource("", "来源页面标题","custom information string"));
    }

    /**
     * 显示客服界面
     * @param totalPay 总充值金额
     */
    public void showCustomerServiceWindow(final Context context,final String totalPay)
    {
        if(!isShowCS(context))return;
        String userId=SharedPreferenceUtil.getUserId(context);
        // Without a stored user id the session is opened anonymously: user info is cleared first
        // and the service screen opens only if that succeeds; otherwise the user is told.
        if(TextUtils.isEmpty(userId))
        {
            Unicorn.setUserInfo(null,new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    openQiyu(context);
                }
                @Override
                public void onFailed(int code) {
                    ToastUtil.showRawMsg(context, "打开客服失败");
                }
                @Override
                public void onException(Throwable exception) {
                    ToastUtil.showRawMsg(context, "打开客服失败");
                }
            });
        }else {
            // totalPay is passed through unchanged to become the last profile field.
            firstOpenQiyu(context,totalPay);
        }
    }
    /**
     * Builds the user profile sent to customer service, then opens the service screen only after
     * Unicorn accepts it; on a failure or exception the user is told.
     */
    private void firstOpenQiyu(final Context context,String totalPay) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = SharedPreferenceUtil.getUserId(context);
        String username = SharedPreferenceUtil.getUsername(context);
        // The account is labelled 游客 when the stored username is empty; otherwise the stored
        // username is used.
        String fromAccount="游客";
        if(!username.equals(""))
        {
            fromAccount = SharedPreferenceUtil.getUsername(context);
        }
        String gameName = ResourceUtil.getStringValue(context,"app_name");
        MrRoleEntity roleEntity = DataCacheHandler.getRoleEntity();
        String serverid="";
        String rolename="";
        // With no cached role, the server id and role name stay empty strings, which quote turns
        // into "" in the JSON.
        if(roleEntity!=null)
        {
            serverid = roleEntity.getServerId();
            rolename = roleEntity.getRoleName();
        }
        Formatter formatter = new Formatter();
        // The five %s slots take, in order: account, game name, server id, role name, total pay,
        // each as a quoted JSON string.
        formatter.format("[\n" +
                "{\"key\":\"real_name\", \"value\":\"\", \"hidden\":true},\n" +
                "{\"key\":\"mobile_phone\", \"hidden\":true},\n" +
                "{\"key\":\"email\", \"value\":\"\", \"hidden\":true},\n" +
                "{\"key\":\"avatar\", \"value\": \"https://qiyukf.com/def_avatar.png\"},\n" +
                "{\"index\":0, \"key\":\"account\", \"label\":\"账号\", \"value\":%s},\n" +
                "{\"index\":1, \"key\":\"gamename\", \"label\":\"游戏名\", \"value\":%s},\n" +
                "{\"index\":2, \"key\":\"serverid\", \"label\":\"服务器ID\", \"value\":%s},\n" +
                "{\"index\":3, \"key\":\"rolename\", \"label\":\"角色名\", \"value\":%s},\n"+
                "{\"index\":4, \"key\":\"totalpay\", \"label\":\"充值总额\", \"value\":%s}]",JSONObject.quote(fromAccount),JSONObject.quote(gameName),
                JSONObject.quote(serverid),JSONObject.quote(rolename),JSONObject.quote(totalPay));
        // JSONObject.quote adds the surrounding quotes and escapes inner ones, so a role name a"b
        // becomes "a\"b" and the array stays valid JSON.
        userInfo.data = formatter.toString();

        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                    openQiyu(context);
            }
            @Override
            public void onFailed(int code) {
                ToastUtil.showRawMsg(context, "打开客服失败");
            }
            @Override
            public void onException(Throwable exception) {
                ToastUtil.showRawMsg(context, "打开客服失败");
            }

        });
    }

}
