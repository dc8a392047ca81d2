/*
 * Expanded floating-window panel inflated from a layout resource. Its buttons return to the small
 * icon, open the user center, request user info for customer service, or run the VIP task. The
 * constructor stores the panel's layout size in static fields and sets each button's visibility
 * from cached server flags and app metadata. When window params are given, it also places the
 * panel at their y offset, against the screen side nearer to params.x. Clicks and outside taps go
 * through FloatingWindowManager; back, user center and outside taps also schedule hiding this
 * window, while VIP and customer service clicks leave it open.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callaren.sdk.entity.request.VipGiftRequest;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.vip.QqVipModel;
import com.callaren.sdk.present.web.UrlPresent;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

/**
 * 悬浮窗口展开后的大视图
 */
public class FloatingWindowBigView extends FrameLayout implements View.OnClickListener  {

	/**
	 * 记录大悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录大悬浮窗的高度
	 */
	public static int viewHeight;

	private View bigView;

	private View back;
	private View user_center;
	private View customer_service;
	private View vip_open;

	private ImageView newMsgRedDotIv;

	private Activity mAct;

	public FloatingWindowBigView(final Activity activity, WindowManager.LayoutParams params) {
		super(activity);
		mAct = activity;
		int layoutIdentifier = ResourceUtil.getLayoutIdentifier(mAct, "mr_floating_window_big_view");
		LayoutInflater.from(mAct).inflate(layoutIdentifier, this);
		bigView = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_view"));

		// These are read before any layout pass, so they hold the sizes declared in the layout
		// resource, which may be the negative MATCH_PARENT or WRAP_CONTENT constants. Being
		// static, they are overwritten by each new instance.
		viewWidth = bigView.getLayoutParams().width;
		viewHeight = bigView.getLayoutParams().height;

		back = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_icon_back"));
		// This must follow the lookup of back, because setBackIcon sets that view's background.
		setBackIcon();

		user_center = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_user_center"));
		customer_service = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_customer_service"));
		vip_open = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_vip_open"));

		newMsgRedDotIv = (ImageView) findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_new_msg_iv"));

		// Each setter dereferences its view, so the setters run only after all views are found.
		// Passing true leaves visibility to the cached flags and metadata alone.
		setVipIconVisible(true);
		setCenterVisible(true);
		setCustomerServiceVisible(true);

		back.setOnClickListener(this);
		user_center.setOnClickListener(this);
		customer_service.setOnClickListener(this);
		vip_open.setOnClickListener(this);

		if(params != null){
			// The cast requires bigView to be a direct child of this FrameLayout.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bigView.getLayoutParams();
			layoutParams.topMargin = params.y;
			Rect rect = new Rect();
			mAct.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			// 靠近屏幕哪一侧就贴在哪一侧
			layoutParams.gravity = params.x < (rect.left + rect.right) / 2 ? Gravity.LEFT | Gravity.TOP
					: Gravity.RIGHT | Gravity.TOP;
			// The margin and gravity are changed on the existing params object, so a relayout is
			// needed for them to take effect.
			requestLayout();
		}

	}

	private void openQQVip() {
		VipGiftRequest req = new VipGiftRequest(mAct);
		UrlPresent present = new UrlPresent(mAct);

		new QqVipModel(present, req).executeTask();
	}

    //显示不同的返回按钮
    private void setBackIcon() {
        String tag = DataCacheHandler.getServerMessage();
        String backBg = "mr_vip_icon";
        // A null or empty server message keeps the default mr_vip_icon drawable; only the exact
        // tag mr_vip_hidden switches it.
        if (!TextUtils.isEmpty(tag) && tag.equals("mr_vip_hidden")) {
            backBg = "mr_vip_open";
        }

        int backRes = ResourceUtil.getDrawableIdentifer(mAct, backBg);
        back.setBackgroundResource(backRes);

    }

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields, and unknown sources are
		// ignored.
		if (v == back) {
			FloatingWindowManager.showSmallWindowOnUiThread(mAct);
		} else if (v == vip_open) {
			openQQVip();
			DataCacheHandler.setIsOpenQQVip(true);
			// VIP and customer service clicks return before the hide call, so the panel stays
			// open.
			return;
		} else if (v == user_center) {
			FloatingWindowManager.showUserCenterDialogOnUiThread(mAct);
		} else if (v == customer_service) {
			FloatingWindowManager.requestUserInfoOnUiThread(mAct);
			return;
		} else {
			return;
		}
		// Only back and user center clicks reach this line.
		FloatingWindowManager.postHideBigWindow(mAct.getApplicationContext());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This view is the root of its window, so the event coordinates and the panel's global
		// visible rectangle are both relative to the window.
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Only the release is checked: a tap ending outside the panel's visible rectangle restores
		// the small window, schedules hiding this one, and consumes the event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Rect rect = new Rect();
			bigView.getGlobalVisibleRect(rect);
			if (!rect.contains(x, y)) {
				FloatingWindowManager.showSmallWindowOnUiThread(mAct);
				FloatingWindowManager.postHideBigWindow(mAct.getApplicationContext());
				return true;
			}
		}
		// Releases inside the panel, and all other actions, get default handling.
		return super.onTouchEvent(event);
	}

	/**
	 * 是否显示用户中心
	 * @param flag
	 */
	public void setCenterVisible(boolean flag){
		boolean isVisible = DataCacheHandler.isWebPayOpen();
		// The user center shows only when the caller allows it and the cached web-pay flag is set.
		if (flag && isVisible)
			user_center.setVisibility(VISIBLE);
		else
			user_center.setVisibility(GONE);
	}

	/**
	 * 是否隐藏客服
	 * @param visible
	 */
	public void setCustomerServiceVisible(boolean visible){
		String showCustomer = MetadataHelper.getMrShowCustomerService(mAct);
		// The comparison is case-sensitive, so metadata "true" or a missing value hides the
		// button.
		visible = !TextUtils.isEmpty(showCustomer)
				&& showCustomer.equals("True") && visible;

		if (visible)
			customer_service.setVisibility(VISIBLE);
		else
			customer_service.setVisibility(GONE);
	}

	public void setRedDotVisibility(boolean isVisible){
		newMsgRedDotIv.setVisibility(isVisible ? VISIBLE : GONE);
	}

	/**
	 * 显示或隐藏特权按钮
	 * @param visible
	 */
	public void setVipIconVisible(boolean visible){
		boolean isRegisterOpen = DataCacheHandler.isRegisterOpen();
		boolean isLogin = DataCacheHandler.isRoleEntityLoaded();

		// The VIP button needs all three: registration open, a loaded role entity, and the
		// caller's flag.
		if (isRegisterOpen && visible && isLogin)
			vip_open.setVisibility(VISIBLE);
		else
			vip_open.setVisibility(GONE);
	}

}
