/*
 * Shows a non-cancelable dialog built in code with two stacked buttons, QQ and WeChat login. Each
 * button forwards its click to the matching listener set through the two setters.
 */
package com.callaren.ysdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.callaren.sdk.dialog.MrBaseDialog;

/**
 * 应用宝登录方式选择：QQ登录 / 微信登录
 */
public class TencentLoginDialog extends MrBaseDialog {

    public interface QQClickListener {
        void click(View view);
    }

    public interface WechatClickListener {
        void click(View view);
    }

    private QQClickListener qqClickListener;
    private WechatClickListener wechatClickListener;

    public TencentLoginDialog(Activity activity) {
        super(activity);
    }

    public void setOnQQClickListener(QQClickListener listener) {
        qqClickListener = listener;
    }

    public void setOnWechatClickListener(WechatClickListener listener) {
        wechatClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be dismissed by back or an outside tap, so one of the two buttons is
        // the way out.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        Button qqButton = new Button(getContext());
        qqButton.setText("QQ登录");
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on setOnQQClickListener having been called before the dialog is shown and
                // tapped.
                qqClickListener.click(v);
            }
        });
        Button wechatButton = new Button(getContext());
        wechatButton.setText("微信登录");
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatClickListener.click(v);
            }
        });
        // QQ is added first, so it is child 0 of the layout and WeChat is child 1.
        layout.addView(qqButton);
        layout.addView(wechatButton);
        setContentView(layout);
    }
}
