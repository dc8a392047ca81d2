/*
 * Displays a read-only value in masked form, with an optional leading image, an optional action
 * button and a background colour, all set up from XML attributes. setContentText keeps the full
 * value for getContentText and shows only a masked copy. Button clicks go to a listener of the
 * MrEditTextView click type, with this view passed as the source.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

public class MrTextView extends LinearLayout implements View.OnClickListener {

    private Context mCtx;

    private ImageView mEtImg;
    private TextView mTv;
    private Button mEtCodeBtn;
    private View mBackground;

    public MrTextView(Context context) {
        this(context, null);
    }

    public MrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        init(context, attrs);
    }

    private MrEditTextView.OnEtClickListener mOnEtClickListener;

    private String content;

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(
                ResourceUtil.getLayoutIdentifier(context, "mr_custom_text"), this, true);
        // The inflated root is this view, so its own background is cleared; the visible colour
        // comes from the separate background child.
        v.setBackgroundColor(Color.TRANSPARENT);
        int et_img = ResourceUtil.getIdIdentifier(context, "r2_et_img");
        int tv = ResourceUtil.getIdIdentifier(context, "r2_tv");
        int et_code_btn = ResourceUtil.getIdIdentifier(context, "r2_et_code_btn");
        int background = ResourceUtil.getIdIdentifier(context,"r2_background_color");
        mEtImg = v.findViewById(et_img);
        mTv = v.findViewById(tv);
        mEtCodeBtn = v.findViewById(et_code_btn);
        mBackground = v.findViewById(background);
        mEtCodeBtn.setOnClickListener(this);
        // 图像设置
        Drawable drawable = ResourceUtil.getTypedAttribute(context, attrs, "image", Drawable.class, null);
        if (drawable != null) {
            mEtImg.setImageDrawable(drawable);
        }
        // 设置右键是否显示
        boolean buttonVisible = ResourceUtil.getTypedAttribute(context, attrs, "buttonvisibility", Boolean.class, false);
        // The button stays hidden unless the attribute turns it on.
        mEtCodeBtn.setVisibility(buttonVisible ? View.VISIBLE : View.GONE);

        //设置背景布局
        int color = ResourceUtil.getTypedAttribute(context,attrs,"backgroundcolor",Integer.class,0x00ffffff);
        // The default 0x00ffffff has zero alpha, so without the attribute the background is fully
        // transparent.
        mBackground.setBackgroundColor(color);
    }

    public String getContentText(){
        // Returns the unmasked value last given to setContentText, or null before any call.
        return content;
    }

    @Override
    public void onClick(View view) {
        if (mOnEtClickListener != null)
            mOnEtClickListener.onEtClick(this);
    }

    public void setBtnEnabled(boolean enabled) {
        mEtCodeBtn.setEnabled(enabled);
    }

    public void setBtnText(String text) {
        mEtCodeBtn.setText(text);
    }

    /**
     * Shows the first two characters and the characters at indices 9 and 10, with seven asterisks
     * between them: "abcdefghijk" becomes "ab*******jk". text must be non-null and at least 11
     * characters long, or substring throws. Characters after index 10 are left out of the display,
     * though content keeps them all.
     */
    public void setContentText(String text) {
        StringBuilder builder = new StringBuilder();
        // Stored before the substring calls, so getContentText returns the new value even if
        // masking then throws.
        this.content = text;
        String clip = text.substring(0, 2);
        builder.append(clip).append("*******").append(text.substring(9,11));
        mTv.setText(builder.toString());
    }

    public void setOnEtClickListener(MrEditTextView.OnEtClickListener listener) {
        mOnEtClickListener = listener;
    }
}
