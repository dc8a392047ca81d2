/*
 * User-centre dialog pinned to the top-left corner that swaps pages inside one container. Each
 * show method creates its page layout once, passing this dialog, and calls the layout's init on
 * every visit; setViewContainerContent replaces whatever the container holds with the given view.
 * The constructor sizes the window by screen orientation, inflates the frame and opens the mine
 * page. showLogout instead raises a separate confirmation alert: confirm notifies the logout
 * listener cached in DataCacheHandler and closes the user centre, while cancel returns to the mine
 * page.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.DensityUtil;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.floatingwindow.UserCenterBindLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterBindPhoneSuccessLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterFollowWxLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterMessageDetailLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterMessageListLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterMineLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterModifyPasswordLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterRealNameLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterRealNameSuccessLayout;

public class MrUserCenterDialog extends MrBaseDialog {

    private UserCenterBindPhoneSuccessLayout userCenterBindPhoneSuccessLayout;
    private UserCenterBindLayout userCenterBindLayout;
    private UserCenterFollowWxLayout userCenterFollowWxLayout;
    private UserCenterMessageDetailLayout userCenterMessageDetailLayout;
    private UserCenterMessageListLayout userCenterMessageListLayout;
    private UserCenterMineLayout userCenterMineLayout;
    private UserCenterModifyPasswordLayout userCenterModifyPasswordLayout;
    private UserCenterRealNameLayout userCenterRealNameLayout;
    private UserCenterRealNameSuccessLayout userCenterRealNameSuccessLayout;
    private Activity act;
    /**
     * The single slot for the current page; setViewContainerContent keeps at most one child in it.
     */
    private FrameLayout viewContainer;

    public MrUserCenterDialog(Activity act,int theme){
        super(act, theme);
        this.act = act;
        Window window = this.getWindow();
        // Top-left gravity, zero decor padding and zero x/y offsets place the window flush against
        // the corner.
        window.setGravity(Gravity.TOP|Gravity.LEFT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        int screenOrientation = act.getResources().getConfiguration().orientation;//获取屏幕方向
        // Portrait sets only the height, to 380 dp, and landscape sets only the width, to 330 dp;
        // the other dimension keeps the theme's value.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = DensityUtil.dip2px(act,380);
        } else {
            layoutParams.width = DensityUtil.dip2px(act,330);
        }
        int layout = ResourceUtil.getLayoutIdentifier(getContext(),"mr_user_center_view");
        // The view is inflated by hand so the container can be found before setContentView. A null
        // parent means the root's own layout params are not applied.
        View root = LayoutInflater.from(getContext()).inflate(layout, null);
        viewContainer = root.findViewById(ResourceUtil.getIdIdentifier(act,"user_center_content_container"));
        setContentView(root);
        showMine();
    }

    public void setViewContainerContent(View content){
        viewContainer.removeAllViews();
        viewContainer.addView(content);
    }

    public void showBind(){
        if (userCenterBindLayout == null) {
            userCenterBindLayout = new UserCenterBindLayout(act,this);
        }
        userCenterBindLayout.init();
    }

    /**
     * The phone is captured only when the layout is first created; later calls reuse that layout
     * with the phone it was built with.
     */
    public void showBindPhoneSuccess(String phone){
        if (userCenterBindPhoneSuccessLayout == null) {
            userCenterBindPhoneSuccessLayout = new UserCenterBindPhoneSuccessLayout(act,this,phone);
        }
        userCenterBindPhoneSuccessLayout.init();
    }

    /**
     * Confirm closes the alert and reports success with null to the registered logout listener,
     * logging whether one exists, before closing the user centre.
     */
    public void showLogout(String phone){
        MrAlertDialog dialog = new MrAlertDialog(act);
        dialog.setContent("确定注销当前账号吗？");
        dialog.setTitle("提示");
        dialog.setConfirmButton("确认", new MrAlertDialog.OnClickListener() {
            @Override
            public void onClick(MrAlertDialog dialog) {
                dialog.dismiss();
                MrCallback<Void> listener = DataCacheHandler.getLogoutListener();
                if (listener != null) {
                    MrLogger.d("已注册注销监听");
                    listener.onSuccess(null);
                } else {
                    MrLogger.d("未注册注销监听");
                }
                // The unqualified dismiss resolves to the user centre itself, since the alert is
                // reached only through the shadowing parameter.
                dismiss();
            }
        });
        dialog.setCancelButton("取消", new MrAlertDialog.OnClickListener() {
            @Override
            public void onClick(MrAlertDialog dialog) {
                dialog.dismiss();
                showMine();
            }
        });
        dialog.show();
    }

    /**
     * The arguments are passed on in swapped order: the layout receives the id first and the type
     * second.
     */
    public void showMessageDetail(int messageType,int messageId){
        if (userCenterMessageDetailLayout == null) {
            userCenterMessageDetailLayout = new UserCenterMessageDetailLayout(this,act);
        }
        userCenterMessageDetailLayout.init();
        userCenterMessageDetailLayout.showMessageDetail(messageId,messageType);
    }

    public void showMessageList(){
        if (userCenterMessageListLayout == null) {
            userCenterMessageListLayout = new UserCenterMessageListLayout(this, act);
        }
        userCenterMessageListLayout.init();
    }

    public void showMine(){
        if (userCenterMineLayout == null) {
            userCenterMineLayout = new UserCenterMineLayout(act,this);
        }
        userCenterMineLayout.init();
    }

    /**
     * As with showBindPhoneSuccess, the phone given on the first call stays with the reused
     * layout.
     */
    public void showModifyPassword(String phone){
        if (userCenterModifyPasswordLayout == null) {
            userCenterModifyPasswordLayout = new UserCenterModifyPasswordLayout(act,this,phone);
        }
        userCenterModifyPasswordLayout.init();
    }

    public void showRealNameAuth(){
        if (userCenterRealNameLayout == null) {
            userCenterRealNameLayout = new UserCenterRealNameLayout(act,this);
        }
        userCenterRealNameLayout.init();
    }

    /**
     * The name and ID number given on the first call stay with the reused layout.
     */
    public void showRealNameAuthSuccess(String realName,String idNumber){
        if (userCenterRealNameSuccessLayout == null) {
            userCenterRealNameSuccessLayout = new UserCenterRealNameSuccessLayout(act,this,realName,idNumber);
        }
        userCenterRealNameSuccessLayout.init();
    }

    public void showWxCode(){
        if (userCenterFollowWxLayout == null) {
            userCenterFollowWxLayout = new UserCenterFollowWxLayout(this,act);
        }
        userCenterFollowWxLayout.init();
    }
}
