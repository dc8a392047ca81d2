/*
 * Renders a terms-agreement row: a checkbox area drawn by swapping two images, and a text that
 * opens the terms. The box starts checked. Tapping the box area flips the state and then reports
 * the new value through onChecked, and tapping the text calls onClickTerm. setChecked swaps the
 * images and sets the flag without notifying the listener.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

public class MrTermView extends RelativeLayout implements View.OnClickListener {

    private ImageView mCheckImg;
    private RelativeLayout mCheckLayout;
    private ImageView mCheckedImg;
    private TextView mTermTv;

    /**
     * Starts true to match init, which shows the checked image and hides the empty one.
     */
    private boolean mIsChecked = true;
    // 点击监听
    private OnClickTermListener mOnClickTermListener;

    public MrTermView(Context context) {
        this(context, null);
    }

    public MrTermView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 布局初始化
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourceUtil.getLayoutIdentifier(context,"mr_custom_term"), this, true);
        int check_layout = ResourceUtil.getIdIdentifier(context,"r2_term_check_layout");
        int check_img = ResourceUtil.getIdIdentifier(context,"r2_term_check_img");
        int check_checked = ResourceUtil.getIdIdentifier(context,"r2_term_checked_img");
        int term_tv = ResourceUtil.getIdIdentifier(context,"r2_term_tv");
        mCheckLayout = view.findViewById(check_layout);
        mCheckImg = view.findViewById(check_img);
        mCheckedImg = view.findViewById(check_checked);
        mTermTv = view.findViewById(term_tv);
        mCheckImg.setVisibility(View.GONE);
        mCheckedImg.setVisibility(View.VISIBLE);
        // The click listener is set on the whole check layout, so a tap anywhere in that area
        // toggles, not only a tap on the image.
        mCheckLayout.setOnClickListener(this);
        mTermTv.setOnClickListener(this);
    }

    public interface OnClickTermListener {
        void onChecked(View view, boolean flag);
        void onClickTerm(View view);
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void onClick(View v) {
        // setChecked runs before the callback, so onChecked receives the value after the flip: a
        // box that was true becomes false, and false is passed.
        if (mCheckLayout == v) {// 勾选处理
            setChecked(!isChecked());
            if (mOnClickTermListener != null)
                mOnClickTermListener.onChecked(this, isChecked());
        } else if (mTermTv == v) {// 条款处理
            if (mOnClickTermListener != null)
                mOnClickTermListener.onClickTerm(this);
        }
    }

    /**
     * Keeps the two images mutually exclusive and the flag in step with them. Called from code, it
     * fires no callback.
     */
    public void setChecked(boolean b) {
        if (b) {
            mCheckImg.setVisibility(View.GONE);
            mCheckedImg.setVisibility(View.VISIBLE);
        } else {
            mCheckImg.setVisibility(View.VISIBLE);
            mCheckedImg.setVisibility(View.GONE);
        }
        mIsChecked = b;
    }

    public void setOnClickTermListener(OnClickTermListener listener) {
        this.mOnClickTermListener = listener;
    }
}
