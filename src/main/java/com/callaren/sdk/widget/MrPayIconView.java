/*
 * Shows one selectable payment option: an icon, a caption and a check mark inflated from a layout,
 * with the icon and caption taken from XML attributes. A click anywhere on the view goes to the
 * listener. Clicking never changes the checked state by itself; only setChecked does. The checked
 * state lives only in the check mark's visibility, and the pay type string is a tag that callers
 * set.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

public class MrPayIconView extends RelativeLayout implements View.OnClickListener {

    private ImageView mIconImg;
    private TextView mIconDescTv;
    private ImageView mIconCheckedImg;

    // 点击监听
    private OnIconClickListener mOnIconClickListener;
    private String mPaytype;

    public MrPayIconView(Context context) {
        this(context, null);
    }

    public MrPayIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourceUtil.getLayoutIdentifier(context, "r2_pay_icon"), this, true);
        // With attachToRoot true, inflate returns this view itself, so the listener covers the
        // whole option and not just one child.
        view.setOnClickListener(this);
        int icon_iv = ResourceUtil.getIdIdentifier(context, "r2_pay_icon_iv");
        int icon_desc = ResourceUtil.getIdIdentifier(context, "r2_pay_icon_desc_tv");
        int icon_checked = ResourceUtil.getIdIdentifier(context, "r2_pay_icon_checked_iv");
        mIconImg = view.findViewById(icon_iv);
        mIconDescTv = view.findViewById(icon_desc);
        mIconCheckedImg = view.findViewById(icon_checked);
        // Hidden at the start, so every option begins unchecked.
        mIconCheckedImg.setVisibility(View.GONE);
        // xml中图标属性定义
        Drawable d = ResourceUtil.getTypedAttribute(context, attrs, "pay_icon", Drawable.class, null);
        if (d != null) {
            mIconImg.setImageDrawable(d);
        }
        // xml中图标简介属性定义
        String desc = ResourceUtil.getTypedAttribute(context, attrs, "pay_icon_desc", String.class, null);
        // A missing or empty caption leaves the text from the layout in place.
        if (!TextUtils.isEmpty(desc)) {
            mIconDescTv.setText(desc);
        }
    }

    public String getPaytype() {
        // Null until setPaytype is called, because init never sets it.
        return mPaytype;
    }

    public boolean isChecked() {
        // No separate flag is kept: checked means the check mark is VISIBLE, so setChecked is the
        // only way to change it.
        return mIconCheckedImg.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (mOnIconClickListener != null)
            mOnIconClickListener.onIconClick(this);
    }

    public void setChecked(boolean isChecked) {
        mIconCheckedImg.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.mOnIconClickListener = listener;
    }

    public void setPaytype(String paytype) {
        this.mPaytype = paytype;
    }

    public interface OnIconClickListener {
        void onIconClick(View view);
    }
}
