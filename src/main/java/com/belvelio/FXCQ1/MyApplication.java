/*
 * Configures the X5 (TBS) browser core for the whole process at startup: it enables
 * use_speedy_classloader and then starts X5 environment initialization, logging whether the X5
 * core loaded.
 */
package com.belvelio.FXCQ1;

import android.app.Application;

import com.belvelio.FXCQ1.utils.MrH5Log;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class MyApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();

        /*
        * TBS初始化设置
        * */
        HashMap<String, Object> map=new HashMap<>();
        map.put("use_speedy_classloader", true);
        // Settings are applied before initX5Environment so they are in place when the core starts
        // loading.
        QbSdk.initTbsSettings(map);
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(),  new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                MrH5Log.show(" onViewInitFinished is " + isX5Core);

            }
            @Override
            public void onCoreInitFinished() {
            }
        });

    }
}
