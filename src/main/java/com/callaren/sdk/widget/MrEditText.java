/*
 * Compound RelativeLayout input box that inflates mr_custom_edit_text, then sets up the head icon,
 * input type, hint and verification code button from XML attributes in init. A TextWatcher on the
 * inner EditText shows the clear icon only while there is text. Tapping that icon empties the
 * field, and the watcher then hides the icon again. onClick routes taps on the code button and the
 * account list icon by view id to optional OnEtClickListener and OnImgClickListener callbacks,
 * each receiving this view.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

/**
 * 简述: 功能描述：base 用户账号、密码框
 */
public class MrEditText extends RelativeLayout implements View.OnClickListener {
    private Context mCtx;

    private RelativeLayout rootRelativeView;// 父布局
    private ImageView mHeadImg;//输入框前的图标
    private EditText mEt;
    private TextView mEtCodeBtn;// 获取验证码按钮
    private ImageView mAccountListImg;// 选择用户按钮
    /**
     * Starts GONE and afterwards is toggled by the TextWatcher in init as text appears or is
     * cleared.
     */
    ImageView mClearImg;// 清除填写用户信息的图标

    private OnEtClickListener mOnEtClickListener;
    private OnImgClickListener mOnImgClickListener;
    /**
     * The three ids are resolved once in init and kept so onClick can tell which child was tapped.
     */
    private int clearId;//清除图标ID
    private int etCodeBtnId;//获取验证码ID
    private int accountListId;

    public MrEditText(Context context) {
        this(context, null);
    }

    public MrEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        mCtx = context;
        init(context, attrs);
    }

    /**
     * 初始化控件
     *
     * @param attrs   设置自定义的属性
     */
    private void init(Context context, AttributeSet attrs) {
        View editText = LayoutInflater
                .from(context)
                .inflate(
                        ResourceUtil.getLayoutIdentifier(context,
                                "mr_custom_edit_text"), this, true);
        int etImgId = ResourceUtil.getIdIdentifier(context, "mr_et_head_icon");
        int etId = ResourceUtil.getIdIdentifier(context, "mr_et_input");
        clearId = ResourceUtil.getIdIdentifier(context, "mr_et_icon_clean");
        etCodeBtnId = ResourceUtil.getIdIdentifier(context, "mr_et_icon_code");
        accountListId = ResourceUtil.getIdIdentifier(context, "mr_et_icon_list");

        rootRelativeView = editText.findViewById(ResourceUtil.getIdIdentifier(context, "mr_et_root_view"));
        mHeadImg = editText.findViewById(etImgId);
        mEt = editText.findViewById(etId);
        mClearImg = editText.findViewById(clearId);
        // Hidden at first because the field starts empty, and the watcher added below only reacts
        // to later changes.
        mClearImg.setVisibility(View.GONE);
        mClearImg.setOnClickListener(this);
        mEtCodeBtn = editText.findViewById(etCodeBtnId);
        mEtCodeBtn.setOnClickListener(this);
        mAccountListImg = editText.findViewById(accountListId);
        mAccountListImg.setOnClickListener(this);

        Drawable image = ResourceUtil.getTypedAttribute(context, attrs,
                "image", Drawable.class, null);
        if (image != null) {
            mHeadImg.setImageDrawable(image);
        }
        // 设置输入类型
        String inputType = ResourceUtil.getTypedAttribute(context, attrs, "inputType", String.class, "");
        // "text" is also accepted here; any other value keeps the layout's input type.
        if ("phone".equals(inputType)) { // 手机号
            mEt.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("password".equals(inputType)) { // 密码
            mEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("number".equals(inputType)) { // 数字
            mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("text".equals(inputType)) { // 文本
            mEt.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // 设置hint
        String hint = ResourceUtil.getTypedAttribute(context, attrs, "hint", String.class, "");
        if (!TextUtils.isEmpty(hint)) {
            setHint(hint);
        }

        boolean imagevisibility = ResourceUtil.getTypedAttribute(context, attrs, "imagevisibility", Boolean.class, true);
        mHeadImg.setVisibility(imagevisibility ? View.VISIBLE : View.GONE); // 设置图片可见性

        //如果输入框前面没有图片，则输入框left要修改
        if (!imagevisibility) {
            // These params are copied from the current ones, rules and margins included, and only
            // the left margin is changed, so the 30px gap stands in for the hidden icon. The units
            // are pixels, not dp.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) mEt.getLayoutParams());
            lp.leftMargin = 30;
            mEt.setLayoutParams(lp);
        }

        // Defaults to false, so the code button stays hidden unless the XML asks for it.
        boolean buttonvisibility = ResourceUtil.getTypedAttribute(context, attrs, "buttonvisibility", Boolean.class, false);
        mEtCodeBtn.setVisibility(buttonvisibility ? View.VISIBLE : View.GONE); // 设置获取验证码按钮的可见行

        // Hidden at creation; setAccountListImgVisibility is the way to show it.
        mAccountListImg.setVisibility(View.GONE); //不显示本地账号列表图标

        //给输入框设置监听变量
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for typing and for setText alike, so setInputText and the clear button also
                // update the icon; empty text means GONE.
                if (TextUtils.isEmpty(s.toString())) {
                    mClearImg.setVisibility(View.GONE);
                } else {
                    mClearImg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置hint
     */
    private void setHint(String hint) {
        // Same styling as the spinner view's hint: a span across the whole hint draws it at 13 dp
        // in fixed grey, separate from the typed text size.
        SpannableString spannableString = new SpannableString(hint);
        // 设置hint 字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        spannableString.setSpan(ass, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEt.setHint(new SpannedString(spannableString));
        mEt.setHintTextColor(Color.rgb(106, 104, 104));

    }


    public EditText getEditText() {
        // Exposes the inner EditText so callers can attach watchers or change it directly.
        return mEt;
    }

    public String getInputText() {
        return mEt.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in the order clear, code button, account list; a tap matching none of
        // them does nothing.
        int id = v.getId();
        if (id == clearId) { // 点击清除按钮，清除输入框内容
            // Setting empty text triggers afterTextChanged, which hides the clear icon.
            mEt.setText("");
        } else if (id == etCodeBtnId) { // 点击获取验证码按钮，设置事件监听
            if (mOnEtClickListener != null) {
                // Listeners are optional; with none set the tap is ignored.
                mOnEtClickListener.onEtClick(this);
            }
        } else if (id == accountListId) {  // 点击选择用户按钮，设置监听事件
            if (mOnImgClickListener != null) {
                mOnImgClickListener.onImgClick(this);
            }
        }
    }


    /**
     * 设置账号列表图标
     */
    public void setAccountListImg(int res) {
        mAccountListImg.setImageResource(res);
    }


    /**
     * 设置账号列表图标可以见性
     */
    public void setAccountListImgVisibility(int visibility) {
        mAccountListImg.setVisibility(visibility);
    }

    /**
     * 设置发送验证按钮可点击性
     */
    public void setBtnEnabled(boolean enable) {
        // Changes only the enabled state; while disabled the button delivers no clicks to onClick.
        mEtCodeBtn.setEnabled(enable);
    }

    /**
     * 设置发送验证按钮文本
     */
    public void setBtnText(String text) {
        mEtCodeBtn.setText(text);
    }

    /**
     * 设置背景
     */
    public void setEtBackgroundResource(int resid) {
        // Applies to the inflated root view found in init, not to this outer RelativeLayout.
        rootRelativeView.setBackgroundResource(resid);
    }

    /**
     * 设置输入框内容
     */
    public void setInputText(String text) {
        // Goes through the TextWatcher, so the clear icon follows the new text.
        mEt.setText(text);
    }

    /**
     * Et 的点击监听器
     */
    public void setOnEtClickListener(OnEtClickListener onEtClickListener) {
        this.mOnEtClickListener = onEtClickListener;
    }

    public interface OnImgClickListener {
        void onImgClick(View view);
    }

    /**
     * 账号列表图标的点击监听器
     */
    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.mOnImgClickListener = onImgClickListener;
    }

    public interface OnEtClickListener {
        void onEtClick(View view);
    }

}
