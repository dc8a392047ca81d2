/*
 * Shows a splash layout for three seconds, then starts the activity whose class name is stored
 * under the com.callaren.common.main meta-data key and finishes itself. A static reference to the
 * live splash instance lets a second launch forward its intent to CommonMrSdk and finish at once
 * instead of starting over. Only the first instance calls CommonMrSdk's onCreate before forwarding
 * its intent.
 */
package com.callaren.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.callaren.common.CommonMrSdk;
import com.callaren.sdk.utils.ResourceUtil;

public class SplashScreenActivity extends Activity {
    private static String LOG_TAG = "MR SplashActivity";
    private String mMainActivity;
    /**
     * Static, so it outlives the instance; a finished instance fails the isFinishing check and no
     * longer blocks new launches.
     */
    private static Activity mActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        setContentView(ResourceUtil.getLayoutIdentifier(this,"mr_splash_layout"));

        try {
            PackageManager pm = this.getPackageManager();
            ActivityInfo activityInfo = pm.getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
            if(activityInfo.metaData != null){
                mMainActivity = activityInfo.metaData.getString("com.callaren.common.main");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Missing meta-data, or a lookup failure caught above, ends here as a crash rather than a
        // splash with no target.
        if (mMainActivity == null) {
            throw new RuntimeException("Fail to get the main activity meta data");
        }
        if (mActivity != null && !mActivity.equals(this) && !mActivity.isFinishing()) {
            Log.d(LOG_TAG, "Warning!Reduplicate game activity was detected."
                    + "Activity will finish immediately.");
            CommonMrSdk.getInstance().handleIntent(this.getIntent(), this);
            finish();
            return;
        }
        CommonMrSdk.getInstance().onCreate(this);
        CommonMrSdk.getInstance().handleIntent(this.getIntent(), this);
        mActivity = this;
        Handler handler = new Handler();
        // postDelayed on the main thread waits 3000 ms before the handoff; back presses are
        // ignored meanwhile.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRealMainAndKillSelf();
            }
        }, 3000);
    }


    final void startRealMainAndKillSelf() {
        Intent intent = new Intent();
        try {
            // A class name that cannot be loaded is rethrown as RuntimeException; finish() runs
            // only after startActivity, which removes the splash from the back stack.
            intent.setClass(getApplicationContext(), Class.forName(mMainActivity));
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Fail to get the main activity of the game " + mMainActivity);
        }
        finish();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e(LOG_TAG, "onNewIntent");
        super.onNewIntent(intent);
        CommonMrSdk.getInstance().handleIntent(intent, this);
    }
}
