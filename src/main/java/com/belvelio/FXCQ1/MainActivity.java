/*
 * Hosts the game page in a com.tencent.smtt.sdk.WebView laid over a full-screen loading image.
 * onCreate builds the views and the WebViewProxy, and starts fetching the game URL, falling back
 * to a metadata URL. It then requests permissions, and only in the permission callback initializes
 * CommonMrSdk. Init success sets a static flag and calls the proxy's callQueueFunction; failure
 * sends a "fail" initResult to the page. Lifecycle events are forwarded to the SDK. A wake lock is
 * held between onResume and onPause, immersive full screen is re-applied on resume, on focus and
 * on system UI changes, and the back key goes through an exit dialog.
 */
package com.belvelio.FXCQ1;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.belvelio.FXCQ1.utils.MetadataHelper;
import com.belvelio.FXCQ1.utils.MrGetGameUrlTask;
import com.belvelio.FXCQ1.utils.MrH5Log;
import com.callaren.common.CommonMrSdk;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.callback.MrPermsCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.utils.MrAppUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.tencent.smtt.sdk.WebView;

public class MainActivity extends Activity {

    private WebView webView;
    private ImageView loadingIv;

    private WebViewProxy webViewProxy;

    /**
     * Static, so it is shared by every instance in the process and outlives Activity recreation;
     * written only by the initMr callbacks and read through isBelvelioInitSuccess().
     */
    private static boolean isBelvelioInitSuccess = false;

    /**
     * For API 19 and up: hides status and navigation bars with sticky immersive mode, while the
     * layout flags keep content sized as if the bars were absent, so showing them does not resize
     * the page.
     */
    final int uiFlag19 = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Fallback for API 14 to 18, where only the navigation bar can be hidden this way.
     */
    private final int uiFlag14 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    PowerManager powerManager = null;
    /**
     * Created in initView, acquired in onResume and released in onPause; WakeLock is
     * reference-counted by default, so those two calls must stay paired.
     */
    PowerManager.WakeLock wakeLock = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the permission request so webViewProxy exists before initMr's callbacks can
        // use it, and so the page starts loading while the permission prompt is shown.
        initView();

        // 动态权限适配
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
        CommonMrSdk.getInstance().requestPermissions(this, permissions, new MrPermsCallback() {
            /**
             * 权限调用后的回调
             */
            @Override
            public void onPermissions() {
                initMr();
            }
        });
    }

    private void initView() {
        // 防止黑屏
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard backlight on; the tag is the package name
        // followed by "lock".
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, this.getPackageName() + "lock");

        // Layout and view ids are looked up by name through ResourceUtil rather than through
        // generated R constants.
        setContentView(ResourceUtil.getLayoutIdentifier(this, "activity_main"));
        int loadingBgId = ResourceUtil.getIdIdentifier(this, "loading_bg");
        int webViewId = ResourceUtil.getIdIdentifier(this, "webview");

        loadingIv = findViewById(loadingBgId);
        webView = findViewById(webViewId);

        int drawableId = getResources().getIdentifier("mr_fxcq_loading", "drawable", getPackageName());
        // Crops the loading image to the screen's aspect ratio before it is shown; if the drawable
        // cannot be decoded the view keeps its layout background.
        scaleImage(this, loadingIv, drawableId);

        // 显示载入背景
        setBackgroundVisible(true);
        // 显示游戏页面
        setWebViewVisible(true);

        // Must exist before the URL task below, since both task callbacks load through it.
        webViewProxy = new WebViewProxy(this,webView);

        // 通过服务器更新访问地址
        MrGetGameUrlTask task = new MrGetGameUrlTask(new MrGetGameUrlTask.Callback() {
            @Override
            public void onSuccess(String url) {
                MrH5Log.show("服务端:" + url);
                webViewProxy.load(url);
            }

            @Override
            public void onFail(Void v) {
                String url = MetadataHelper.getH5GameUrl(MainActivity.this);
                // Every '@' in the configured URL becomes '&'; for example "index.html?a=1@b=2"
                // loads as "index.html?a=1&b=2".
                url = url.replace('@', '&');
                MrH5Log.show("本地配置:" + url);
                webViewProxy.load(url);
            }
        });
        String mrGameId = MetadataHelper.getMrGameId(this);
        // The game id from metadata is substituted for %s in the path of the res.txt request.
        String resUrl = String.format("https://data.gameserver.example/data/%s/res.txt", mrGameId);
        task.execute(resUrl);
    }

    /**
     * 猫耳SDK初始化
     */
    private void initMr() {
        CommonMrSdk.getInstance().init(this, new MrInitEntity(), new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                MrH5Log.show("猫耳初始化成功");
                isBelvelioInitSuccess = true;
                // Success is signalled to the page only through the proxy's callQueueFunction; no
                // initResult is sent from here.
                webViewProxy.callQueueFunction();
            }

            @Override
            public void onFail(MrError error) {
                MrH5Log.show("猫耳初始化失败");

                // Same reply shape as the bridge methods, so the page handles this failure like
                // the other "fail" results.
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
                webViewProxy.callJsFuction("CommonMrSdk.initResult", dataJson);

                MrH5Log.show("初始化结果回调(调用js CommonMrSdk.initResult)");
                MrH5Log.show("初始化回调参数："+dataJson);

                // Also clears a flag that an earlier successful init may have set.
                isBelvelioInitSuccess = false;
            }
        });
    }

    public static boolean isBelvelioInitSuccess(){
        return isBelvelioInitSuccess;
    }

    /**
     * 设置加载背景的显示或隐藏
     *
     * @param isVisible 参数
     */
    public void setBackgroundVisible(boolean isVisible) {
        // INVISIBLE rather than GONE, so the hidden view still keeps its place in the layout.
        if (isVisible) {
            loadingIv.setVisibility(View.VISIBLE);
        } else {
            loadingIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置游戏页面的显示或隐藏
     *
     * @param isVisible 参数
     */
    public void setWebViewVisible(boolean isVisible) {
        if (isVisible) {
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CommonMrSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonMrSdk.getInstance().onResume(this);
        // 防止黑屏 - wakeLock.acquire()
        wakeLock.acquire();
        // 同步WebView生命周期
        if (webViewProxy != null) {
            // Null check covers a resume before initView has created the proxy.
            webViewProxy.getWebView().onResume();
        }

        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().getDecorView().setSystemUiVisibility(uiFlag19);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            getWindow().getDecorView().setSystemUiVisibility(uiFlag14);

        }
        //点击虚拟按键后恢复隐藏
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    getWindow().getDecorView().setSystemUiVisibility(uiFlag19);

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                    getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonMrSdk.getInstance().onPause(this);
        // 防止黑屏 - wakeLock.release()
        wakeLock.release();

        // 同步WebView生命周期
        if (webViewProxy != null) {
            // Pauses the page alongside the Activity, matching the onResume call above.
            webViewProxy.getWebView().onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonMrSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonMrSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running Activity go to the SDK instead of replacing
        // getIntent().
        CommonMrSdk.getInstance().handleIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonMrSdk.getInstance().onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            // Prefers the SDK's own exit dialog; the AlertDialog below is only the fallback.
            if (CommonMrSdk.getInstance().hasExitGameDialog(this)) {
                CommonMrSdk.getInstance().showExitGameDialog(this);
            } else {
                // 没有退出对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确认退出游戏吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 退出游戏
                                MrAppUtil.exitGameProcess(MainActivity.this);
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
            // Returning true consumes every back press, so the default handler never finishes the
            // Activity; exit happens only through a dialog.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //隐藏虚拟按键，并且全屏
        if (hasFocus) {

            // Re-applied whenever focus returns, for example after a dialog closes, because focus
            // changes can bring the system bars back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                getWindow().getDecorView().setSystemUiVisibility(uiFlag19);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                getWindow().getDecorView().setSystemUiVisibility(uiFlag14);

            }
        }

    }

    /**
     * 按照宽高比缩放背景
     *
     * @param activity   参数
     * @param view       控件
     * @param drawableId 背景图片
     */
    public static void scaleImage(final Activity activity, final View view, final int drawableId) {
        final int screenWidth;
        final int screenHeight;

        Point point = new Point();
        activity.getWindow().getWindowManager().getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        final Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),drawableId);
        if (bitmap == null) return;
        // The larger ratio makes the image cover the screen on both axes, which is a center crop.
        // Example: screen 1080×2340, bitmap 720×1280 gives scale max(1.5, 1.828) = 1.828, so the
        // scaled size is 1316×2340.
        float scale = Math.max(point.x * 1.0f / bitmap.getWidth(), point.y * 1.0f / bitmap.getHeight());
        int scaleHeight = Math.round(bitmap.getHeight() * scale);
        final Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap,Math.round(bitmap.getWidth() * scale),scaleHeight,false);

        // Cropping waits for the pre-draw pass, just before the view is drawn.
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (scaleBitmap.isRecycled()) return true;
                // Half of the overshoot on each axis. For the example above, offsetX =
                // (1316−1080)/2 = 118 and offsetY = 0, so the crop is 1316−236 = 1080 wide and
                // 2340 tall. Integer division drops one pixel when the overshoot is odd.
                int offsetY = (scaleBitmap.getHeight() - screenHeight) / 2;
                int offsetX = (scaleBitmap.getWidth() - screenWidth) / 2;

                // Clamps to zero when rounding leaves a scaled side at or below the screen size,
                // so the crop never starts outside the bitmap.
                if (offsetY <= 0) offsetY = 0;
                if (offsetX <= 0) offsetX = 0;
                Bitmap subBitmap = Bitmap.createBitmap(scaleBitmap, offsetX, offsetY, scaleBitmap.getWidth() - offsetX * 2, scaleBitmap.getHeight() - offsetY * 2);

                if (!subBitmap.equals(scaleBitmap)) {
                    System.gc();
                }

                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), subBitmap);
                view.setBackgroundDrawable(drawable);
                // The crop runs once: setting the background redraws the view, and a listener left
                // in place would crop again before every draw.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets the current draw pass go ahead.
                return true;
            }
        });
    }
}
