/*
 * Builds a title bar with back and close images and a centred title element, all inflated and
 * configured in init. Which title element appears depends on a static check in DataCacheHandler,
 * made at construction: a plain text title when the check is true, otherwise a view taken from an
 * XML attribute or, failing that, a default logo layout. onClick routes clicks on the two images
 * by identity to the back or close listener, and a click with no listener set does nothing.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.ResourceUtil;

public class MrTitleView extends RelativeLayout implements View.OnClickListener {

    private ImageView mBackImg;
    private ImageView mCloseImg;
    // mOnBackListener监听
    private OnBackListener mOnBackListener;
    // mOnCloseListener监听
    private OnCloseListener mOnCloseListener;

    public MrTitleView(Context context) {
        this(context, null);
    }

    public MrTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public interface OnBackListener {
        void onBack();
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * 布局初始化
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 自定义布局加载
        View view = inflater.inflate(ResourceUtil.getLayoutIdentifier(context, "mr_custom_title"), this, true);
        // 配置索引查询
        int back = ResourceUtil.getIdIdentifier(context, "r2_title_back_img");
        int close = ResourceUtil.getIdIdentifier(context, "r2_title_close_img");
        // 元素查询
        mBackImg = view.findViewById(back);
        mCloseImg = view.findViewById(close);
        // 注册监听
        mBackImg.setOnClickListener(this);
        // Both images share this one listener, so onClick must tell them apart by view identity.
        mCloseImg.setOnClickListener(this);

        // 自定义属性
        Resources.Theme theme = context.getTheme();
        // The TypedArray is obtained here and released in the finally block, so it is recycled
        // even if a later step throws.
        TypedArray a = theme.obtainStyledAttributes(
                attrs,
                ResourceUtil.getAttrIdentifiers(context),
                0, 0);

        try {
            // 设置返回图片是否显示
            boolean backVisible = ResourceUtil.getTypedAttribute(context, attrs,
                    "backvisibility", Boolean.class, true);
            // Each image shows unless its attribute turns it off, so the default is both visible.
            mBackImg.setVisibility(backVisible ? View.VISIBLE : View.GONE);
            // 设置关闭图片是否显示
            boolean closeVisible = ResourceUtil.getTypedAttribute(context, attrs,
                    "closevisibility", Boolean.class, true);
            mCloseImg.setVisibility(closeVisible ? View.VISIBLE : View.GONE);

            // 设置标题布局
            View layout;
            RelativeLayout.LayoutParams params;
            // Checked only once here, so changing the flag later does not rebuild a title bar that
            // already exists.
            if (DataCacheHandler.isSubjectHidden()) {
                TextView tv = new TextView(context);
                layout = tv;
                tv.setText("登录");
                // setTextSize with one argument uses sp units, so this title follows the user's
                // font scale.
                tv.setTextSize(20);
                tv.setTextColor(Color.BLACK);
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else {
                layout = ResourceUtil.getTypedAttribute(context, attrs,
                        "title_logo_layout", View.class, null);
                if (null == layout) {// 获取默认布局
                    int id = ResourceUtil.getLayoutIdentifier(context, "mr_title_logo_iv");
                    // Inflated with a null parent, so any layout parameters on the layout's root
                    // are not applied; the params built below decide its size and centring.
                    layout = LayoutInflater.from(context).inflate(id, null);
                }
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }
            // Added after the inflated layout, so the title is the last child and is drawn above
            // the earlier children where they overlap.
            addView(layout, params);
        } finally {
            a.recycle();
        }
    }

    /**
     * 点击事件分发监听
     */
    @Override
    public void onClick(View view) {
        // Any other view that reaches this listener falls through both branches and fires nothing.
        if (mBackImg == view) {// 返回键点击监听回调
            if (mOnBackListener != null)
                mOnBackListener.onBack();
        } else if (mCloseImg == view) {// 关闭键点击监听回调
            if (mOnCloseListener != null)
                mOnCloseListener.onClose();
        }
    }

    /**
     * mOnBackListener监听器注册
     */
    public void setOnBackListener(OnBackListener listener) {
        // Replaces any earlier listener; passing null turns back clicks into no-ops.
        this.mOnBackListener = listener;
    }

    /**
     * mOnCloseListener监听器注册
     */
    public void setOnCloseListener(OnCloseListener listener) {
        this.mOnCloseListener = listener;
    }
}
