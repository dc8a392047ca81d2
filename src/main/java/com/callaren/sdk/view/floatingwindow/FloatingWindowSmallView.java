/*
 * Shows a small floating icon as a window-manager overlay above an Activity that the user can
 * drag, tap or leave alone. Touches move the overlay by changing the x and y of the shared
 * LayoutParams and calling updateViewLayout. Releasing after a drag bounces the icon to the nearer
 * safe-area edge, while a tap swaps it for the big window through FloatingWindowManager. An idle
 * Timer later spins the icon, slides half of it past the edge and dims it. A new-message query
 * through ProductPresent, together with the side cached in DataCacheHandler, decides which red dot
 * is shown.
 */
package com.callaren.sdk.view.floatingwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseHasNewMessage;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.message.ProductPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.notch.NotchScreenAdapter;
import com.callaren.sdk.view.MrBaseView;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class FloatingWindowSmallView extends LinearLayout implements MrBaseView {
    /**
     * Static, so every instance shares them; they are read from the icon's declared layout params
     * in showNoNewGiftsIcon and used for edge snapping and vertical clamping.
     */
    public static int viewWidth;
    public static int viewHeight;
    private static int statusBarHeight;
    /**
     * Changed only through setAttachedToWindow; it stops late presenter responses and
     * hide-animation frames from touching a view that has been finished.
     */
    boolean isAttachedToWindow;
    Activity mAct;
    ImageView redDotToLeftIv;
    ImageView redDotToRightIv;
    private ImageView noNewGiftsIv;
    /**
     * Latest raw pointer position on screen, refreshed on every down, move and up.
     */
    private float xInScreen;
    private float yInScreen;
    /**
     * Raw pointer position at ACTION_DOWN; drag distances are measured from it.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Touch offset inside the view, subtracted so the icon keeps the same point under the finger
     * instead of jumping its corner to the pointer.
     */
    private float xInView;
    private float yInView;
    private NotchScreenAdapter notchScreenAdapter;
    /**
     * Index 0 is the horizontal offset and index 1 the vertical offset subtracted from raw screen
     * coordinates; both this and the safe area are re-read on configuration change and on each
     * press.
     */
    private int[] screenOffset;
    private Rect windowSafeArea;
    /**
     * Largest absolute shift seen since the press; zeroed after each ACTION_UP so the next gesture
     * starts clean.
     */
    private float maxDx = 0;
    private float maxDy = 0;
    private ValueAnimator mMoveToEdgeAnimator;
    private ValueAnimator visibleAnimator;
    private AnimatorSet hiddenAnimator;
    private ObjectAnimator hiddenAnimatorStep01;
    private ValueAnimator hiddenAnimatorStep02;
    private Timer timer;
    WindowManager windowManager;
    WindowManager.LayoutParams mParams;

    /**
     * The constructor calls showNoNewGiftsIcon while mParams is still unset, so that method's
     * layout-update branch is skipped here and the idle timer is started before the view is
     * positioned.
     */
    public FloatingWindowSmallView(Activity context) {
        super(context);
        mAct = context;
        windowManager = (WindowManager) mAct.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int layoutIdentifier = ResourceUtil.getLayoutIdentifier(mAct, "mr_floating_window_small_view");
        LayoutInflater.from(mAct).inflate(layoutIdentifier, this);
        showNoNewGiftsIcon();
        notchScreenAdapter = NotchScreenAdapter.getInstance(context);
        screenOffset = notchScreenAdapter.getScreenOffset();
        windowSafeArea = notchScreenAdapter.getSafeArea();

    }

    /**
     * Snaps by the icon's horizontal centre. For example, with a safe area from 0 to 1080,
     * viewWidth 100 and a left edge at 600, the centre is 650, which is above 540, so the icon
     * animates to 980 and side 1 is cached. A centre at or below 540 goes to the left edge and
     * caches side 0.
     */
    private void moveViewToEdge() {
        int x = (int) (xInScreen - screenOffset[0] - xInView) + viewWidth / 2;
        int start = (int) (xInScreen - screenOffset[0] - xInView);
        int end;
        if (x <= (windowSafeArea.right - windowSafeArea.left) / 2) {
            end = windowSafeArea.left;
            DataCacheHandler.setFloatingWindowSide(0);
        } else {
            end = windowSafeArea.right - viewWidth;
            DataCacheHandler.setFloatingWindowSide(1);
        }
        mMoveToEdgeAnimator = ValueAnimator.ofInt(start, end);

        mMoveToEdgeAnimator.setDuration(500);
        mMoveToEdgeAnimator.setInterpolator(new BounceInterpolator());
        // Each bounce frame writes only x, so the vertical position reached by the drag is kept.
        mMoveToEdgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mParams.x = (Integer) animation.getAnimatedValue();
                windowManager.updateViewLayout(FloatingWindowSmallView.this, mParams);
            }
        });
        mMoveToEdgeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After docking, the idle countdown restarts, and when the session is valid the
                // dot is placed on the side facing into the screen: a right-docked icon shows the
                // left dot and a left-docked icon shows the right dot.
                startTimer();
                if (DataCacheHandler.isSessionValid()) {
                    if (DataCacheHandler.getFloatingWindowSide() != 0) {
                        redDotToRightIv.setVisibility(View.GONE);
                        redDotToLeftIv.setVisibility(View.VISIBLE);
                    } else {
                        redDotToRightIv.setVisibility(View.VISIBLE);
                        redDotToLeftIv.setVisibility(View.GONE);
                    }
                } else {
                    redDotToLeftIv.setVisibility(View.GONE);
                    redDotToRightIv.setVisibility(View.GONE);
                }


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mMoveToEdgeAnimator.start();

    }

    /**
     * Compares the left edge rather than the centre. It stores the nearer edge in mParams.x before
     * the small window is replaced by the big one.
     */
    private void openBigWindow() {
        if (mParams.x <= (windowSafeArea.right - windowSafeArea.left) / 2) {
            mParams.x = windowSafeArea.left;
        } else {
            mParams.x = windowSafeArea.right - viewWidth;
        }
        FloatingWindowManager.removeSmallWindow(mAct, false);
        FloatingWindowManager.showBigWindow(mAct);
    }

    /**
     * Looks up views by resource name and fires an asynchronous new-message query for the stored
     * user id; the answer arrives in onPresentSuccess.
     */
    private void showNoNewGiftsIcon() {
        int vipViewIdIdentifier = ResourceUtil.getIdIdentifier(mAct, "floating_small_vip");
        if (noNewGiftsIv == null) {
            noNewGiftsIv = (ImageView) findViewById(vipViewIdIdentifier);
        }
        int leftRedDotIdIdentifier = ResourceUtil.getIdIdentifier(mAct, "floating_small_new_msg_iv_left");
        redDotToLeftIv = (ImageView) findViewById(leftRedDotIdIdentifier);
        int rightRedDotIdIdentifier = ResourceUtil.getIdIdentifier(mAct, "floating_small_new_msg_iv_right");
        redDotToRightIv = (ImageView) findViewById(rightRedDotIdIdentifier);
        ProductPresent productPresent = new ProductPresent(mAct);
        productPresent.attachView(this);
        productPresent.queryHasNewMessage(SharedPreferenceUtil.getUserId(mAct));
        noNewGiftsIv.setVisibility(View.VISIBLE);
        startTimer();
        String smallIconName = DataCacheHandler.getServerMessage();
        // An empty cached name falls back to the default icon, the same case in which startTimer
        // enables auto-hiding.
        if (smallIconName.equals("")) smallIconName = "mr_vip_icon";
        int smallIconDrawableIdentifer = ResourceUtil.getDrawableIdentifer(mAct, smallIconName);
        noNewGiftsIv.setBackgroundResource(smallIconDrawableIdentifer);

        // These are the sizes declared in the layout, not measured sizes.
        viewWidth = noNewGiftsIv.getLayoutParams().width;
        viewHeight = noNewGiftsIv.getLayoutParams().height;
        // When params already exist, the width is matched to the icon and the flags pass outside
        // touches through and keep the overlay from taking focus.
        if (mParams != null) {
            mParams.width = viewWidth;
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowManager.updateViewLayout(this, mParams);
        }
        startTimer();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenOffset = notchScreenAdapter.getScreenOffset();
        windowSafeArea = notchScreenAdapter.getSafeArea();
    }


    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        MrLogger.d("smallWindowView is attached: " + isAttachedToWindow);
        if (!isAttachedToWindow) {
            return;
        }
        switch (requestCode) {
            case ProductPresent.TYPE_HAS_NEW_MESSAGE:
                int hasNewMsg = ((ResponseHasNewMessage) data).getHasNewMessage();
                if (hasNewMsg == 1) {
                    DataCacheHandler.setSessionValid(true);
                    if (DataCacheHandler.getFloatingWindowSide() != 0) {
                        redDotToLeftIv.setVisibility(View.VISIBLE);
                        redDotToRightIv.setVisibility(View.GONE);
                    } else {
                        redDotToRightIv.setVisibility(View.VISIBLE);
                        redDotToLeftIv.setVisibility(View.GONE);
                    }
                } else {
                    DataCacheHandler.setSessionValid(false);
                    redDotToRightIv.setVisibility(View.GONE);
                    redDotToLeftIv.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onPresentError(int requestCode, MrError mrError) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press every running animation and the idle timer are stopped so the icon
                // holds still under the finger. Ending the hide set fires its end listener, which
                // dims the icon, so the alpha check below must come after it to restore full
                // opacity.
                if (mMoveToEdgeAnimator != null) {
                    mMoveToEdgeAnimator.cancel();
                    mMoveToEdgeAnimator = null;
                }
                if (hiddenAnimator != null) {
                    hiddenAnimator.end();
                    hiddenAnimator = null;
                }
                if (visibleAnimator!=null){
                    visibleAnimator.cancel();
                    visibleAnimator = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // The exact float comparison matches because alpha is only ever set to the literal
                // 0.5f.
                if (this.getAlpha() == 0.5f) this.setAlpha(1f);
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                screenOffset = notchScreenAdapter.getScreenOffset();
                windowSafeArea = notchScreenAdapter.getSafeArea();
                break;
            // Each move also raises the running maxima, so a drag that wanders out and back still
            // counts as a drag.
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                float dx = xInScreen - xDownInScreen;
                float dy = yInScreen - yDownInScreen;
                // The largest shift either way is tracked, so movement left or up counts against a
                // tap too.
                maxDx = maxDx > Math.abs(dx) ? maxDx : Math.abs(dx);
                maxDy = maxDy > Math.abs(dy) ? maxDy : Math.abs(dy);
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // The release point is folded into the maxima before deciding between tap and
                // drag.
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                // 最大移动距离不超过5像素,则触发点击事件
                dx = xInScreen - xDownInScreen;
                dy = yInScreen - yDownInScreen;
                maxDx = maxDx > Math.abs(dx) ? maxDx : Math.abs(dx);
                maxDy = maxDy > Math.abs(dy) ? maxDy : Math.abs(dy);
                // Movement of at most 5 pixels either way is treated as a tap.
                if (maxDx <= 5 && maxDy <= 5)
                    openBigWindow();
                else
                    moveViewToEdge();
                maxDx = 0;
                maxDy = 0;
                break;
        }
        return true;
    }

    /**
     * Picks the side using mParams.x against half the safe-area width, starts from that edge and
     * slides half the icon off-screen. For example, with a safe area from 0 to 1080 and viewWidth
     * 100, a left icon moves from 0 to -50 and a right icon moves from 980 to 1030. The 600 ms
     * spin is created once and reused, while the 300 ms slide is rebuilt each call with the
     * current range, and the set plays them one after the other.
     */
    final void small_window_hidden() {
        int start, to;
        if (mParams.x <= (windowSafeArea.right - windowSafeArea.left) / 2) {
            start = windowSafeArea.left;
            to = start - viewWidth / 2;
        } else {
            start = windowSafeArea.right - viewWidth;
            to = windowSafeArea.right - viewWidth / 2;
        }
        hiddenAnimator = new AnimatorSet();
        if (hiddenAnimatorStep01 == null)
            hiddenAnimatorStep01 = ObjectAnimator.ofFloat(this, "rotation", 0, 360f).setDuration(600);

        hiddenAnimatorStep02 = ValueAnimator.ofInt(start, to).setDuration(300);
        hiddenAnimatorStep02.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames arriving after finish are dropped instead of updating a removed window.
                if (isAttachedToWindow) {
                    mParams.x = (Integer) animation.getAnimatedValue();
                    windowManager.updateViewLayout(FloatingWindowSmallView.this, mParams);
                }
            }
        });
        hiddenAnimator.playSequentially(hiddenAnimatorStep01, hiddenAnimatorStep02);
        hiddenAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The half alpha marks the tucked state that ACTION_DOWN checks for.
                FloatingWindowSmallView.this.setAlpha(0.5f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hiddenAnimator.start();

    }


    /**
     * Only the default icon, named or fallen back to for an empty name, auto-hides; with any other
     * cached icon name no timer is created.
     */
    final void startTimer() {
        String serverMessage = DataCacheHandler.getServerMessage();
        if (serverMessage.equals("mr_vip_icon") || serverMessage.equals("")) {
            // Any pending hide is cancelled first, so at most one countdown is live per view.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the animation is posted to the
                    // UI thread, where views and animators must be touched.
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            small_window_hidden();
                        }
                    });

                }
            }, 3000);
        }

    }

    /**
     * x follows the finger freely, while y is clamped to the safe area. For example, with top 80,
     * bottom 2000 and viewHeight 100, a computed y of 2100 becomes 1900 and a y of 10 becomes 80.
     */
    private void updateViewPosition() {
        mParams.x = (int) (xInScreen - screenOffset[0] - xInView);
        int y = (int) (yInScreen - screenOffset[1] - yInView);
        if (y < windowSafeArea.top) {
            y = windowSafeArea.top;
        } else if (y > windowSafeArea.bottom - viewHeight) {
            y = windowSafeArea.bottom - viewHeight;
        }
        mParams.y = y;
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * Cancels every animation and the timer, then marks the view detached so presenter callbacks
     * and hide frames already in flight do nothing.
     */
    public void finish() {
        if (mMoveToEdgeAnimator != null) {
            mMoveToEdgeAnimator.cancel();
        }

        if (hiddenAnimatorStep01 != null) {
            hiddenAnimatorStep01.cancel();
        }
        if (hiddenAnimatorStep02 != null) {
            hiddenAnimatorStep02.cancel();
        }
        if (hiddenAnimator != null) {
            hiddenAnimator.cancel();
        }
        if (visibleAnimator != null) {
            visibleAnimator.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setAttachedToWindow(false);
    }

    public Rect getWindowSafeArea() {
        return windowSafeArea;
    }

    public WindowManager.LayoutParams getParams() {
        return mParams;
    }

    /**
     * The view changes this object in place, so holders of the same reference see every move.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public void setAttachedToWindow(boolean attachedToWindow) {
        isAttachedToWindow = attachedToWindow;
    }
}
