/*
 * A two-button alert built from a layout and style found by name through ResourceUtil, showing a
 * title, a message and cancel and confirm buttons. The constructor inflates the layout and wires
 * both buttons to the dialog's own onClick, which runs the caller's listener for the tapped button
 * or dismisses when none is set. Setters change texts, listeners and cancel behaviour after
 * construction, and isHideCancelButton switches between a one-button and a two-button look.
 */
package com.callaren.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

/**
 * Simple alert dialog，
 * 有两个提示语句、左右两个按钮
 */
public class MrAlertDialog extends Dialog implements View.OnClickListener{

    private TextView titleTv, cancelTv, confirmTv, contentTv;
    private View lineView;

    private OnClickListener cancelListener, confirmListener;

    /**
     * Resolved resource ids of the two buttons, kept so onClick can tell which one was tapped by
     * comparing view ids.
     */
    private int cancelId, confirmId;

    public MrAlertDialog(Context context) {
        super(context, ResourceUtil.getStyleIdentifier(context, "mr_alert_dialog_style"));
        initView(context);
    }

    public interface OnClickListener {
        public void onClick(MrAlertDialog mrAlertDialog);
    }

    /**
     * Kept for isHideCancelButton, which resolves drawables by name after construction.
     */
    private Context mContext;

    private void initView(Context context){
        this.mContext = context;
        // The layout must be set before any findViewById call below, or each lookup would return
        // null.
        setContentView(ResourceUtil.getLayoutIdentifier(context, "mr_alert_dialog"));
        cancelId = ResourceUtil.getIdIdentifier(context, "mr_alert_dialog_cancel");
        confirmId = ResourceUtil.getIdIdentifier(context, "mr_alert_dialog_submit");
        titleTv = findViewById(ResourceUtil.getIdIdentifier(context, "mr_alert_dialog_title"));
        contentTv = findViewById(ResourceUtil.getIdIdentifier(context, "mr_alert_dialog_content"));
        cancelTv = findViewById(cancelId);
        confirmTv = findViewById(confirmId);
        lineView = findViewById(ResourceUtil.getIdIdentifier(context, "mr_alert_dialog_line"));

        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        //这里需要设置为false，否则点击dialog外部或者点击返回按钮会自动让dialog消失
        //在主动调用MrAlertDialog的地方进行设置
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 是否可以关闭
     * @param isCancelable
     */
    public void cancelable(boolean isCancelable){
        this.setCancelable(isCancelable);
    }

    /**
     * 点击外部是否可以关闭
     * @param isCancelable
     */
    public void canceledOnTouchOutside(boolean isCancelable){
        this.setCanceledOnTouchOutside(isCancelable);
    }

    /**
     * 是否需要隐藏取消按钮
     * @param canHide
     */
    public void isHideCancelButton(boolean canHide){
        // Hiding the cancel button also hides the divider and gives the confirm button a
        // background meant for a lone button; showing it again restores the divider and the
        // two-button background.
        if(canHide){
            cancelTv.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            confirmTv.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mContext, "mr_alert_dialog_confirm2_bk"));
        }else{
            cancelTv.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            confirmTv.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mContext, "mr_alert_dialog_confirm_bk"));
        }
    }

    @Override
    public void onClick(View v) {
        // A listener replaces the default dismiss rather than adding to it, so a listener that
        // wants the dialog closed must call dismiss on the dialog it receives.
        int id = v.getId();
        if(id==cancelId){
            if(cancelListener!=null){
                cancelListener.onClick(MrAlertDialog.this);
            } else{
                dismiss();
            }
        } else  if(id == confirmId){
            if(confirmListener!=null){
                confirmListener.onClick(MrAlertDialog.this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * 设置左侧按钮的内容及监听
     * @param cancelText
     * @param cancelListener
     */
    public void setCancelButton(String cancelText, OnClickListener cancelListener){
        // Empty or null text returns before the listener is stored, so setCancelButton("", l)
        // leaves both the layout's text and any earlier listener in place; setConfirmButton
        // behaves the same.
        if(TextUtils.isEmpty(cancelText))
            return;
        cancelTv.setText(cancelText);
        this.cancelListener = cancelListener;
    }

    /**
     * 设置右侧按钮的内容及监听
     * @param confirmText
     * @param confirmListener
     */
    public void setConfirmButton(String confirmText, OnClickListener confirmListener){
        if(TextUtils.isEmpty(confirmText))
            return;
        confirmTv.setText(confirmText);
        this.confirmListener = confirmListener;
    }

    /**
     * 设置内容提示语
     * @param content
     */
    public void setContent(String content){
        // Empty or null content keeps whatever text the layout already has; setTitle below behaves
        // the same.
        if(TextUtils.isEmpty(content))
            return;
        contentTv.setText(content);
    }

    /**
     * 设置标题提示语
     * @param tips
     */
    public void setTitle(String tips){
        if(TextUtils.isEmpty(tips))
            return;
        titleTv.setText(tips);
    }
}
