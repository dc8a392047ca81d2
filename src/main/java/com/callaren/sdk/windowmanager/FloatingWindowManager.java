/*
 * Keeps two overlay windows over the current activity: a small floating button and a full-screen
 * user-center panel, both held in static fields so that at most one of each is attached.
 * showSmallWindow removes any panel before adding the button. showBigWindow adds the panel, or
 * only refreshes its red dot when the panel is already up. The button's layout params outlive its
 * removal unless removeSmallWindow gets autoFinish true, so a button shown again returns to its
 * last params. The OnUiThread and post variants move the work onto the UI thread, where
 * WindowManager calls for these views are made.
 */
package com.callaren.sdk.windowmanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.request.RequestUserDetail;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.profile.TotalPayViewModel;
import com.callaren.sdk.plugin.MrQiyuSdk;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.floatingwindow.FloatingWindowBigView;
import com.callaren.sdk.view.floatingwindow.FloatingWindowSmallView;

public class FloatingWindowManager {

    /**
     * 小窗口布局参数
     */
    private static LayoutParams smallLayoutParams;

    /**
     * 用户中心大窗口的布局参数
     */
    private static LayoutParams bigLayoutParams;

    /**
     * Null while no button is attached. It is set only when showSmallWindow adds the button and
     * cleared in removeSmallWindow, and that null check is what stops the button from being added
     * twice.
     */
    private static FloatingWindowSmallView smallView;

    /**
     * Null while the panel is not attached. showBigWindow sets it and removeBigWindow clears it,
     * together with bigLayoutParams.
     */
    private static FloatingWindowBigView bigView;

    /**
     * Overwritten by every getWindowManager call. The show and remove methods work through their
     * own local copy, which shadows this field.
     */
    private static  WindowManager windowManager;




    /**
     * 获取WindowMananger的实例
     */
    private static WindowManager getWindowManager(Context context) {
        // Asked of each call's own context, so a window is added with the token of the activity
        // that shows it, not that of an earlier, maybe finished, activity.
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }


    /**
     * Callable from any thread. showBigWindow runs later on the activity's UI thread, not before
     * this returns.
     */
    public static void showBigWindowOnUiThread(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBigWindow(activity);
            }
        });
    }

    public static void showBigWindow(Activity activity){
        WindowManager windowManager = getWindowManager(activity);
        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // Only the first call adds the panel. Later calls while it is attached just refresh the
        // red dot from session validity.
        if (bigView == null) {

            // The panel gets the button's params object, which is still null if the button has
            // never been shown.
            bigView = new FloatingWindowBigView(activity, smallLayoutParams);
            if (bigLayoutParams == null) {
                bigLayoutParams = new WindowManager.LayoutParams();
                // The attached-dialog type binds the panel to the activity's window. Not-focusable
                // leaves key input with the activity.
                bigLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                bigLayoutParams.format = PixelFormat.RGBA_8888;
                bigLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_IN_OVERSCAN;
                bigLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

                // The panel covers the whole screen from the top-left origin.
                bigLayoutParams.width = LayoutParams.MATCH_PARENT;
                bigLayoutParams.height = LayoutParams.MATCH_PARENT;
                bigLayoutParams.x = 0;
                bigLayoutParams.y = 0;
            } else if (smallLayoutParams != null) {
                bigLayoutParams.x = 0;
                bigLayoutParams.y = 0;
            }
            bigView.setRedDotVisibility(DataCacheHandler.isSessionValid());

            windowManager.addView(bigView, bigLayoutParams);
        } else {
            bigView.setRedDotVisibility(DataCacheHandler.isSessionValid());
        }
    }



    /**
     * Clearing the params along with the view makes the next showBigWindow build them afresh.
     */
    public static synchronized void removeBigWindow( Context context) {
        if (bigView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(bigView);
            bigView = null;
            bigLayoutParams = null;
        }
    }

    public static void showUserCenterDialog(Activity activity){
        int dialogStyleResId = ResourceUtil.getStyleIdentifier(activity, "userCenterDialogStyle");
        MrUserCenterDialog dialog = new MrUserCenterDialog(activity, dialogStyleResId);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String token = MrLoginTokenUtil.getToken(activity);


                //判断用户是否登陆
                if (MetadataHelper.getMrPlatform(activity).equals("mrgame") ? !TextUtils.isEmpty(token) : DataCacheHandler.isUserLoggedIn()) {
                    //已经登陆，则显示悬浮按钮
                    showSmallWindow(activity);
                }



            }
        });
        dialog.show();
    }

    public static  void showUserCenterDialogOnUiThread(final Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showUserCenterDialog(activity);
            }
        });
    }




    public static void showSmallWindow(Activity activity) {

        WindowManager windowManager = getWindowManager(activity);
        // The panel is removed first, so the button and the panel are never attached at the same
        // time.
        if (bigView!=null){
            removeBigWindow(activity);
        }

        //计算显示的y值
        int y;
        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        int height = outRect.bottom - outRect.top;
        // The button starts one sixth down the visible frame. A frame with top 0 and bottom 1920
        // gives a height of 1920 and y = 320.
        y = height / 6;

        // Calling this again while the button is attached changes nothing, so y is then ignored.
        if (smallView == null) {
            smallView = new FloatingWindowSmallView(activity);
            // Params kept by removeSmallWindow(context, false) are reused here, so their x, y and
            // flags stay as they were.
            if (smallLayoutParams == null) {
                smallLayoutParams = new WindowManager.LayoutParams();
                smallLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                smallLayoutParams.format = PixelFormat.RGBA_8888;
                // The server message is read only here, so a change to it takes effect only after
                // the params are cleared. The default icon, also shown for an empty name, hides
                // half off the edge, so it may lie outside the screen.
                String iconName = DataCacheHandler.getServerMessage();
                smallLayoutParams.flags = iconName.equals("mr_vip_icon") || iconName.equals("") ?
                        LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS :
                        LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                LayoutParams.FLAG_NOT_FOCUSABLE;
                smallLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallLayoutParams.width = FloatingWindowSmallView.viewWidth;
                smallLayoutParams.height = FloatingWindowSmallView.viewHeight;
                // The button starts at the left edge of the view's safe area.
                smallLayoutParams.x = smallView.getWindowSafeArea().left;
                smallLayoutParams.y = y;
            }
            // The view gets the same params object that is passed to addView.
            smallView.setParams(smallLayoutParams);
            windowManager.addView(smallView, smallLayoutParams);

            // This is marked only after addView has returned without throwing.
            smallView.setAttachedToWindow(true);
        }
    }

    public static void showCustomerService(final Activity activity,String accountId){
        // Opens the customer-service window of MrQiyuSdk for the given account, with the activity
        // as its host.
        MrQiyuSdk.getInstance().showCustomerServiceWindow(activity,accountId);
    }

    public static void showSmallWindowOnUiThread(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSmallWindow(activity);
            }
        });
    }

    /**
     * 设置大窗口中的VIP图标和中间集合部分是否显示
     */
    public static void setBigWindowVisible(boolean visible) {
        // Does nothing when the panel is not attached. VIP icon and centre section are switched
        // together.
        if (bigView!= null) {
            bigView.setVipIconVisible(visible);
            bigView.setCenterVisible(visible);
        }
    }

    /**
     * 隐藏小View
     */
    public static void postHideSmallWindow(final Context context) {
        // Removal is posted to the button's own thread. The params are kept, so the next
        // showSmallWindow puts the button back where it was.
        if (smallView != null) {
            smallView.post(new Runnable() {
                @Override
                public void run() {
                    removeSmallWindow(context,false );
                }
            });
        }
    }

    /**
     * 隐藏大View
     */
    public static void postHideBigWindow(final Context context) {
        if (bigView != null) {
            bigView.post(new Runnable() {
                @Override
                public void run() {
                    removeBigWindow(context);
                }
            });
        }
    }





    /**
     * 将小悬浮窗从屏幕上移除。
     *
     * @param autoFinish 为true时同时清除小窗口布局参数
     */
    public static synchronized void removeSmallWindow(Context context,boolean autoFinish) {
        // Synchronized with removeBigWindow. The view is removed from the window before finish is
        // called on it.
        if (smallView != null) {
            WindowManager windowManager = getWindowManager(context);

            windowManager.removeView(smallView);
            smallView.finish();
            smallView = null;
            if (autoFinish) {
                smallLayoutParams = null;
            }
        }
    }



    /**
     * 退出SDK清空隐藏
     */

    public static void finish(Context context) {
        // Both removals are posted rather than run here. The button's params are cleared too, so
        // the next showSmallWindow recomputes flags and position, including a new read of the
        // server message.
        if (smallView != null) {
            smallView.post(new Runnable() {
                @Override
                public void run() {
                    removeSmallWindow(context,true);
                }
            });
        }
        if (bigView != null) {
            bigView.post(new Runnable() {
                @Override
                public void run() {
                    removeBigWindow(context);
                }
            });
        }
    }

    /**
     * Reads the stored user id and runs a user-detail request through TotalPayViewModel on the UI
     * thread.
     */
    public static void requestUserInfoOnUiThread(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userId = SharedPreferenceUtil.getUserId(activity);
                RequestUserDetail requestUserDetail = new RequestUserDetail(activity, userId);
                TotalPayViewModel model = new TotalPayViewModel(activity, null, requestUserDetail);
                model.executeTask();

            }
        });
    }


}
