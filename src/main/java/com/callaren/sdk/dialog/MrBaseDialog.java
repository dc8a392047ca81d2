/*
 * Base for the full-screen dialogs, keeping them immersive by re-applying system UI flags when the
 * dialog starts, when it gains focus and whenever the system bars change visibility. On start it
 * also attaches a DialogLayoutAdjuster, but only when the window is flagged full screen.
 * Subclasses pass a theme through the constructors and get this behaviour with no calls of their
 * own.
 */
package com.callaren.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.callaren.sdk.utils.DialogLayoutAdjuster;

/**
 * Login、Bind、Pay 等 Dialog 都继承自该Dialog，全屏沉浸式显示
 */

public abstract class MrBaseDialog extends Dialog {

    /**
     * Flags used on API 19 and later: full screen, hidden navigation, sticky immersive mode and a
     * stable layout that extends under the bars.
     */
    private final int uiFlag19 = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /**
     * On API 14 to 18 only the navigation bar is hidden.
     */
    private final int uiFlag14 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    private DialogLayoutAdjuster layoutAdjuster;

    public MrBaseDialog(Context context) {
        super(context);
    }

    public MrBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getWindow();
        // 全屏窗口不随软键盘调整大小，由 DialogLayoutAdjuster 让出输入框
        if (layoutAdjuster == null && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            layoutAdjuster = new DialogLayoutAdjuster(window);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(uiFlag19);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
        }
        // When the user swipes the bars into view the visibility changes, and this listener hides
        // them again at once.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            window.getDecorView().setSystemUiVisibility(uiFlag19);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            window.getDecorView().setSystemUiVisibility(uiFlag14);
                        }
                    }
                });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags are re-applied only on gaining focus; losing focus changes nothing.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag19);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
            }
        }
    }

}
