/*
 * Singleton that answers two layout questions for the Activity passed most recently: where its
 * window sits on screen, and which part of the window is clear of a display notch. On Android 9
 * and later getSafeArea uses the system DisplayCutout insets. On older versions it applies a
 * vendor rule read from manifest metadata, moving one edge inward by the status-bar height, with
 * the edge chosen by display rotation. Both methods read the decor view, so before layout they
 * give a zero-size area.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;

import com.callaren.sdk.utils.MetadataHelper;

/**
 * 刘海屏适配：悬浮按钮所在窗口在屏幕上的偏移，以及窗口里不被刘海遮挡的区域。
 */
public class NotchScreenAdapter {
    private static NotchScreenAdapter instance;
    private Activity mAct;

    private NotchScreenAdapter(Activity activity) {
        mAct = activity;
    }

    /**
     * 单例，持有最近一次传入的 Activity
     */
    public static synchronized NotchScreenAdapter getInstance(Activity activity) {
        if (instance == null) {
            instance = new NotchScreenAdapter(activity);
        }
        // Replaced on every call, so a later Activity takes over and the singleton keeps a
        // reference only to the last one.
        instance.mAct = activity;
        return instance;
    }

    /**
     * @return 窗口左上角在屏幕上的坐标 {x, y}，用于把 getRawX/getRawY 换算成窗口坐标
     */
    public int[] getScreenOffset() {
        int[] offset = new int[2];
        // Example: a window at screen {0, 80} turns a touch at raw y 500 into window y 420.
        mAct.getWindow().getDecorView().getLocationOnScreen(offset);
        return offset;
    }

    /**
     * @return 窗口坐标下的安全区域：窗口大小减去刘海所占的边
     */
    public Rect getSafeArea() {
        View decorView = mAct.getWindow().getDecorView();
        // Starts as the whole window; edges only ever move inward.
        Rect safeArea = new Rect(0, 0, decorView.getWidth(), decorView.getHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 窗口不伸进刘海区时系统不给 DisplayCutout
            WindowInsets insets = decorView.getRootWindowInsets();
            // getRootWindowInsets is null while the view is not attached, which leaves the full
            // window as the result.
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                safeArea.left += cutout.getSafeInsetLeft();
                safeArea.top += cutout.getSafeInsetTop();
                safeArea.right -= cutout.getSafeInsetRight();
                safeArea.bottom -= cutout.getSafeInsetBottom();
            }
        } else if (isAdaptVendorNotch()) {
            // 华为、小米（Android 8.x）声明适配后窗口伸进刘海区，刘海高度按状态栏高度算
            int notchHeight = getStatusBarHeight();
            // Treats the notch as sitting on the device's natural top edge, so it ends up on the
            // left at 90, on the right at 270 and at the bottom at 180. For example, an 80 px
            // status bar at rotation 90 gives left = 80.
            switch (mAct.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    safeArea.left += notchHeight;
                    break;
                case Surface.ROTATION_270:
                    safeArea.right -= notchHeight;
                    break;
                case Surface.ROTATION_180:
                    safeArea.bottom -= notchHeight;
                    break;
                default:
                    safeArea.top += notchHeight;
            }
        }
        return safeArea;
    }

    private boolean isAdaptVendorNotch() {
        // Xiaomi has one flag per orientation, so the current orientation picks which flag counts;
        // the Huawei flag applies in both orientations.
        boolean landscape = mAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return MetadataHelper.isAdaptHuaweiNotchScreen(mAct)
                || (landscape ? MetadataHelper.isLandscapeAdaptXiaomiNotchScreen(mAct)
                : MetadataHelper.isPortraitAdaptXiaomiNotchScreen(mAct));
    }

    private int getStatusBarHeight() {
        int resId = mAct.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimension is absent, which leaves the safe area unchanged.
        return resId > 0 ? mAct.getResources().getDimensionPixelSize(resId) : 0;
    }
}
