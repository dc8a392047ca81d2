/*
 * Bridges page script to CommonMrSdk: each @JavascriptInterface method takes a string from
 * JavaScript, forwards the request to the SDK singleton and, for init, login, pay and both logout
 * calls, reports back through WebViewProxy. A report is an ExchangeData whose result is "success"
 * or "fail" and whose data is an empty object, a ResponseLogin or the MrError. It is serialized
 * with Gson and passed to a matching CommonMrSdk.* JavaScript function. Most methods post their
 * work to the Activity's UI thread with runOnUiThread. The role methods send data to the SDK and
 * report nothing back.
 */
package com.belvelio.FXCQ1;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.belvelio.FXCQ1.utils.MrH5Log;
import com.callaren.common.CommonMrSdk;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;

public class AppJavascriptInterface {
    /**
     * Activity handed to every SDK call and used to post work to the UI thread; set once in the
     * constructor.
     */
    private Activity mAct;
    /**
     * Route back into the page: every result JSON leaves through this proxy.
     */
    private WebViewProxy mWebViewProxy;

    public AppJavascriptInterface(Activity act,WebViewProxy webViewProxy){
        mAct = act;
        mWebViewProxy = webViewProxy;
    }

    /**
    * 猫耳初始化，通知Js初始化前端SDK并回调初始化结果
    **/
    @JavascriptInterface
    public void init(String params) {
        MrH5Log.show("js调用猫耳初始化接口init");
        // Methods annotated @JavascriptInterface are invoked on a WebView background thread, so
        // the WebView calls are posted to the main thread, which Android requires for WebView
        // access.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MrH5Log.show("初始化平台值:android");
                // Order matters: the page is given the platform value "android" through initSdk
                // first, and only then receives initResult.
                mWebViewProxy.callJsFuction("CommonMrSdk.initSdk", "android");

                // The result here is always "success", built without calling the SDK;
                // initialization failures are reported separately by MainActivity to the same
                // initResult function.
                ExchangeData data = new ExchangeData();
                data.result = "success";
                // An empty object rather than null, because Gson drops null fields by default and
                // the script would then get no data key at all.
                data.data = new Object();

                Gson gson = new Gson();
                String dataJson = gson.toJson(data);
                // js回调
                mWebViewProxy.jsInitResultCallback("CommonMrSdk.initResult", dataJson);
            }
        });
    }

    /**
    * 猫耳登录，loginWithUI返回结果
    **/
    @JavascriptInterface
    public void loginWithUI(String params) {
        MrH5Log.show("js调用猫耳登录接口loginWithUI");
        // Both outcomes go to the same JavaScript function, loginWithUIResult; the script tells
        // them apart by the result field.
        CommonMrSdk.getInstance().loginWithUI(mAct, new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {

                MrH5Log.show("猫耳登录成功");
                ExchangeData exchangeData = new ExchangeData();
                exchangeData.result = "success";
                // A null login payload still yields a well-formed reply whose data is an empty
                // object.
                if(data == null){
                    exchangeData.data = new Object();
                }else{
                    // Only time, uid and vsign are copied, so the script never sees any other
                    // field of ResponseLoginData.
                    ResponseLogin rl = new ResponseLogin();
                    rl.mTime = data.getTime();
                    rl.mUid = data.getUid();
                    rl.mVsign = data.getVsign();

                    exchangeData.data = rl;
                }

                // Gson序列化
                Gson gson = new Gson();
                String dataJson = gson.toJson(exchangeData);

                // js回调
                mWebViewProxy.callJsFuction("CommonMrSdk.loginWithUIResult", dataJson);

                MrH5Log.show("登录结果回调(调用js CommonMrSdk.loginWithUIResult)");
                // 登录签名不写入日志
                MrH5Log.show("登录回调参数："+exchangeData.result);
            }

            @Override
            public void onFail(MrError error) {
                MrH5Log.show("猫耳登录失败");
                ExchangeData data = new ExchangeData();
                data.result = "fail";
                if(error == null){
                    data.data = new Object();
                }else{
                    // The MrError is serialized field by field by Gson, so the script sees
                    // whatever fields MrError declares.
                    data.data = error;
                }

                // Gson序列化
                Gson gson = new Gson();
                String dataJson = gson.toJson(data);

                // js回调
                mWebViewProxy.callJsFuction("CommonMrSdk.loginWithUIResult", dataJson);

                MrH5Log.show("登录结果回调(调用js CommonMrSdk.loginWithUIResult)");
                MrH5Log.show("登录回调参数："+dataJson);
            }
        });
    }

    /**
    * 猫耳支付
    **/
    @JavascriptInterface
    public void pay(String param) {
        MrH5Log.show("js调用猫耳支付接口pay");
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Gson解析
                Gson gson = new Gson();
                // Gson returns null for a null string, and malformed JSON throws
                // JsonSyntaxException here, before the SDK is reached and before any payResult
                // callback.
                MrPayEntity entity = gson.fromJson(param, MrPayEntity.class);
                // The SDK callback carries no data on success, so a success reply always has an
                // empty data object.
                CommonMrSdk.getInstance().pay(mAct, entity, new MrCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        MrH5Log.show("猫耳支付成功");
                        ExchangeData exchangeData = new ExchangeData();
                        exchangeData.result = "success";
                        exchangeData.data = new Object();

                        // Gson序列化
                        Gson gson = new Gson();
                        String dataJson = gson.toJson(exchangeData);

                        // js回调
                        mWebViewProxy.callJsFuction("CommonMrSdk.payResult", dataJson);

                        MrH5Log.show("支付结果回调(调用js CommonMrSdk.payResult)");
                        MrH5Log.show("支付回调参数："+dataJson);
                    }

                    @Override
                    public void onFail(MrError error) {
                        MrH5Log.show("猫耳支付失败");
                        ExchangeData data = new ExchangeData();
                        data.result = "fail";
                        if(error == null){
                            data.data = new Object();
                        }else{
                            data.data = error;
                        }

                        // Gson序列化
                        Gson gson = new Gson();
                        String dataJson = gson.toJson(data);

                        // js回调
                        mWebViewProxy.callJsFuction("CommonMrSdk.payResult", dataJson);

                        MrH5Log.show("支付结果回调(调用js CommonMrSdk.payResult)");
                        MrH5Log.show("支付回调参数："+dataJson);
                    }
                });
            }
        });
    }

    /**
    * 猫耳注销
    **/
    @JavascriptInterface
    public void logOut(String params){
        MrH5Log.show("js调用猫耳注销接口logOut");
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonMrSdk.getInstance().logOut(mAct, new MrCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        MrH5Log.show("猫耳注销成功");

                        //清除意图
                        mAct.setIntent(new Intent());

                        ExchangeData exchangeData = new ExchangeData();
                        exchangeData.result = "success";
                        exchangeData.data = new Object();

                        // Gson序列化
                        Gson gson = new Gson();
                        String dataJson = gson.toJson(exchangeData);

                        // js回调
                        mWebViewProxy.callJsFuction("CommonMrSdk.logOutResult", dataJson);

                        MrH5Log.show("注销结果回调(调用js CommonMrSdk.logOutResult)");
                        MrH5Log.show("注销回调参数："+dataJson);
                    }

                    @Override
                    public void onFail(MrError error) {
                        MrH5Log.show("猫耳注销失败");
                        ExchangeData data = new ExchangeData();
                        data.result = "fail";
                        if(error == null){
                            data.data = new Object();
                        }else{
                            data.data = error;
                        }

                        // Gson序列化
                        Gson gson = new Gson();
                        String dataJson = gson.toJson(data);

                        // js回调
                        mWebViewProxy.callJsFuction("CommonMrSdk.logOutResult", dataJson);

                        MrH5Log.show("注销结果回调(调用js CommonMrSdk.logOutResult)");
                        MrH5Log.show("注销回调参数："+dataJson);
                    }
                });
            }
        });
    }

    /**
    * 猫耳注册注销
    **/
    @JavascriptInterface
    public void registerLogout(String params){
        MrH5Log.show("js调用猫耳注册注销接口registerLogout");
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same shape as logOut, including the intent reset, but both outcomes are reported
                // to registerLogoutResult instead.
                CommonMrSdk.getInstance().registerLogout(mAct, new MrCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        MrH5Log.show("猫耳注销成功");

                        //清除意图
                        mAct.setIntent(new Intent());

                        ExchangeData exchangeData = new ExchangeData();
                        exchangeData.result = "success";
                        exchangeData.data = new Object();

                        // Gson序列化
                        Gson gson = new Gson();
                        String dataJson = gson.toJson(exchangeData);

                        // js回调
                        mWebViewProxy.callJsFuction("CommonMrSdk.registerLogoutResult", dataJson);

                        MrH5Log.show("注册注销结果回调(调用js CommonMrSdk.registerLogoutResult)");
                        MrH5Log.show("注册注销回调参数："+dataJson);
                    }

                    @Override
                    public void onFail(MrError error) {
                        MrH5Log.show("猫耳注销失败");
                        ExchangeData data = new ExchangeData();
                        data.result = "fail";
                        if(error == null){
                            data.data = new Object();
                        }else{
                            data.data = error;
                        }

                        // Gson序列化
                        Gson gson = new Gson();
                        String dataJson = gson.toJson(data);

                        // js回调
                        mWebViewProxy.callJsFuction("CommonMrSdk.registerLogoutResult", dataJson);

                        MrH5Log.show("注册注销结果回调(调用js CommonMrSdk.registerLogoutResult)");
                        MrH5Log.show("注册注销回调参数："+dataJson);
                    }
                });
            }
        });
    }

    /**
    * 猫耳创角接口
    **/
    @JavascriptInterface
    public void sendRoleCreateData(String roleJson){
        MrH5Log.show("js调用猫耳创角接口sendRoleCreateData");
        Gson gson = new Gson();
        // Parsed on the bridge thread before posting; the final reference is what the Runnable
        // captures. Malformed JSON throws here, and nothing is sent back to the script either way.
        final MrRoleEntity mrRoleEntity = gson.fromJson(roleJson, MrRoleEntity.class);
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonMrSdk.getInstance().sendRoleCreateData(mAct,mrRoleEntity);
            }
        });
    }

    /**
    * 猫耳角色登录接口
    **/
    @JavascriptInterface
    public void sendRoleLoginData(String roleJson){
        MrH5Log.show("js调用猫耳角色登录接口sendRoleLoginData");
        Gson gson = new Gson();
        final MrRoleEntity mrRoleEntity = gson.fromJson(roleJson, MrRoleEntity.class);
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonMrSdk.getInstance().sendRoleLoginData(mAct, mrRoleEntity);
            }
        });
    }

    // 猫耳登录，返回包装类
    static class ResponseLogin{
        public String mTime;
        public String mUid;
        public String mVsign;
    }
}
