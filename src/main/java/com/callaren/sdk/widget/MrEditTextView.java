/*
 * Builds a compound input field: an optional leading image, an EditText, an optional action button
 * and a warning row below, all inflated from one layout and configured from XML attributes in
 * init. Callers either push a whole State through display or set single parts with displayError,
 * displayWarningLayout, setInputText and the button setters. Clicks on the button and focus
 * changes of the inner EditText go to the registered listeners, with this compound view as the
 * source view rather than the inner widget.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

public class MrEditTextView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Kept so display and displayError can resolve string resources by name after construction.
     */
    private Context mCtx;

    private ImageView mEtImg;
    private EditText mEt;
    private Button mEtCodeBtn;
    private RelativeLayout mEtWarningLayout;
    private TextView mEtWarningTv;

    public MrEditTextView(Context context) {
        this(context, null);
    }

    public MrEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        init(context, attrs);
    }

    public interface OnEtClickListener {
        void onEtClick(View view);
    }

    public interface OnEtFocusChangeListener {
        void onEtFocusChange(View view, boolean hasFocus);
    }

    /**
     * Snapshot handed to display. errContent starts as "none", which display treats like an empty
     * string and so hides the warning row; any other value is looked up as a string resource name.
     */
    public static class State {

        private String content;
        private String errContent = "none";
        private boolean hasFocus;

        public String getContent() {
            return content;
        }

        public String getErrContent() {
            return errContent;
        }

        public boolean getHasFocus() {
            return hasFocus;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setErrContent(String errContent) {
            this.errContent = errContent;
        }

        public void setHasFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }
    }

    private OnEtClickListener mOnEtClickListener;
    private OnEtFocusChangeListener mOnEtFocusChangeListener;

    /**
     * Views are looked up only after inflation has attached the layout to this view. Listeners are
     * wired and the warning row hidden before the XML attributes are read, and each attribute read
     * passes its last argument as the default.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(
                ResourceUtil.getLayoutIdentifier(context, "mr_custom_edittext"), this, true);
        int et_img = ResourceUtil.getIdIdentifier(context, "r2_et_img");
        int et = ResourceUtil.getIdIdentifier(context, "r2_et");
        int et_warning_tv = ResourceUtil.getIdIdentifier(context, "r2_et_warning_tv");
        int et_warning_layout = ResourceUtil.getIdIdentifier(context, "r2_et_warning_layout");
        int et_code_btn = ResourceUtil.getIdIdentifier(context, "r2_et_code_btn");
        mEtImg = v.findViewById(et_img);
        //输入框添加焦点改变事件
        mEt = v.findViewById(et);
        mEt.setOnFocusChangeListener(this);
        mEtWarningTv = v.findViewById(et_warning_tv);
        mEtWarningLayout = v.findViewById(et_warning_layout);
        mEtCodeBtn = v.findViewById(et_code_btn);
        mEtCodeBtn.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the row keeps its space and showing an error later does
        // not shift the layout.
        mEtWarningLayout.setVisibility(View.INVISIBLE);
        // 图像设置
        Drawable drawable = ResourceUtil.getTypedAttribute(context, attrs, "image", Drawable.class, null);
        if (drawable != null) {
            mEtImg.setImageDrawable(drawable);
        }
        //获取xml中的inputType并设置
        String inputType = ResourceUtil.getTypedAttribute(context, attrs, "inputType", String.class, "");

        // Only these four names change the input type. Any other or missing value leaves whatever
        // type the inflated layout gives the EditText.
        if ("phone".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("password".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("number".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("text".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        //获取xml中的默认显示语
        String hint = ResourceUtil.getTypedAttribute(context, attrs, "hint", String.class, "");
        if (!TextUtils.isEmpty(hint)) {
            setHint(hint);
        }
        //获取xml中的默认错误文案展示
        String warning = ResourceUtil.getTypedAttribute(context, attrs, "warning", String.class, "");
        // Only sets the text. The row stays invisible until display, displayError or
        // displayWarningLayout(true) shows it.
        if (!TextUtils.isEmpty(warning)) {
            mEtWarningTv.setText(warning);
        }

        // 设置logo图片是否显示
        boolean imageVisible = ResourceUtil.getTypedAttribute(context, attrs, "imagevisibility", Boolean.class, true);
        // The image shows unless the attribute turns it off, while the button below starts hidden
        // unless the attribute turns it on.
        mEtImg.setVisibility(imageVisible ? View.VISIBLE : View.GONE);
        // 设置右键是否显示
        boolean buttonVisible = ResourceUtil.getTypedAttribute(context, attrs, "buttonvisibility", Boolean.class, false);
        mEtCodeBtn.setVisibility(buttonVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Wraps the hint in a span fixed at 13, with the true flag making it a dip size, so the hint
     * size does not follow the typed text size; the hint is then coloured a fixed gray.
     */
    private void setHint(String hint) {
        // 新建一个可以添加属性的文本对象
        SpannableString ss = new SpannableString(hint);
        // 新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        // 附加属性到文本
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置hint
        mEt.setHint(new SpannedString(ss));
        // 设置hint文字颜色
        mEt.setHintTextColor(Color.rgb(0x6A, 0x68, 0x68));
    }

    /**
     * 控件展示
     */
    public void display(State state) {
        // 设置输入内容
        mEt.setText(state.getContent());
        // Focus is only requested, never cleared: a State with hasFocus false leaves focus where
        // it is. Selecting at length() puts the cursor after the last character.
        if (state.getHasFocus()) {
            // 获取焦点，将光标放到最后
            mEt.requestFocus();
            mEt.setSelection(mEt.length());
        }
        // 错误信息展示
        if ("none".equals(state.getErrContent()) || "".equals(state.getErrContent())) {// 清除文案
            // Both "none" (the State default) and "" count as no error.
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {// 错误文案展示
            // errContent is a resource name, not display text. It is turned into an id and then
            // into the localized string.
            String warn = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, state.getErrContent()));
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(warn);
        }
    }

    /**
     * Uses the same show or hide rule as display, except that only null or empty clears the row.
     * It returns errId unchanged, so a caller can show an error and keep its id in one expression.
     */
    public String displayError(String errId) {
        if (TextUtils.isEmpty(errId)) {// 清除文案
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {// 错误文案展示
            String warn = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, errId));
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(warn);
        }
        return errId;
    }

    public void displayWarningLayout(boolean visibility) {
        mEtWarningLayout.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    public String getInputText() {
        return mEt.getText().toString();
    }

    @Override
    public void onClick(View view) {
        // Only the action button is registered with this listener in init, so this fires only for
        // button clicks.
        if (mOnEtClickListener != null)
            mOnEtClickListener.onEtClick(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Registered only on the inner EditText, so hasFocus reports that field's focus.
        if (mOnEtFocusChangeListener != null)
            mOnEtFocusChangeListener.onEtFocusChange(this, hasFocus);
    }

    public void setBtnEnabled(boolean enabled) {
        mEtCodeBtn.setEnabled(enabled);
    }

    public void setBtnText(String text) {
        mEtCodeBtn.setText(text);
    }

    /**
     * Replaces the text without touching focus or the warning row, unlike display.
     */
    public void setInputText(String input) {
        mEt.setText(input);
    }

    public void setOnEtClickListener(OnEtClickListener listener) {
        mOnEtClickListener = listener;
    }

    public void setOnEtFocusChangeListener(OnEtFocusChangeListener listener) {
        mOnEtFocusChangeListener = listener;
    }
}
