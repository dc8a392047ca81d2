/*
 * A password input row that inflates its layout into this LinearLayout and pulls out the text
 * field, a show-password checkbox, an icon, a warning row and an extra view, then configures them
 * from XML attributes. Callers drive it either piece by piece (setInputText, displayError,
 * displayWarningLayout) or by pushing a whole State snapshot through display. Checking the box
 * switches masking off in onCheckedChanged. Focus changes of the inner field are forwarded to a
 * registered listener, with this widget as the source. Layout, view and string ids are looked up
 * from string names through ResourceUtil rather than compile-time constants.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

public class MrEditPasswordView extends LinearLayout implements View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    private EditText mEt;
    private CheckBox mEtIsShowPass;
    private RelativeLayout mEtWarningLayout;
    private TextView mEtWarningTv;
    private ImageView mEtImg;
    private LinearLayout mInputLinearLayout;
    private View mEtPasswordHideView;

    /**
     * Null until setOnEtFocusChangeListener is called, so onFocusChange checks it before
     * forwarding.
     */
    private MrEditTextView.OnEtFocusChangeListener mOnEtFocusChangeListener;

    /**
     * Kept so that display and displayError can turn a string resource name into text after
     * construction.
     */
    private Context mCtx;


    public MrEditPasswordView(Context context) {
        this(context, null);
    }

    public MrEditPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        init(context, attrs);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this widget, so the
     * findViewById lookups below search those children. The listeners are registered before the
     * attributes are read.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int layoutIdentifier = ResourceUtil.getLayoutIdentifier(context, "mr_edit_password");
        View resLayout = layoutInflater.inflate(layoutIdentifier, this, true);

        int etImg = ResourceUtil.getIdIdentifier(context, "r2_et_img");
        int etId = ResourceUtil.getIdIdentifier(context, "r2_et");
        int etWarningTvId = ResourceUtil.getIdIdentifier(context, "r2_et_warning_tv");
        int etWarningLayout = ResourceUtil.getIdIdentifier(context, "r2_et_warning_layout");
        int etIsShowPass = ResourceUtil.getIdIdentifier(context, "drop_list_down_iv");
        int inputLinearLayoutId = ResourceUtil.getIdIdentifier(context, "input_linearlayout");
        int hideViewId = ResourceUtil.getIdIdentifier(context, "r2_edit_password_hide_view");

        mInputLinearLayout = resLayout.findViewById(inputLinearLayoutId);
        mEtImg = resLayout.findViewById(etImg);
        mEt = resLayout.findViewById(etId);
        mEt.setOnFocusChangeListener(this);
        mEtWarningTv = resLayout.findViewById(etWarningTvId);
        mEtIsShowPass = resLayout.findViewById(etIsShowPass);
        mEtIsShowPass.setOnCheckedChangeListener(this);
        mEtWarningLayout = resLayout.findViewById(etWarningLayout);
        // INVISIBLE rather than GONE keeps the warning row's space reserved, so showing a warning
        // later does not shift the layout.
        mEtWarningLayout.setVisibility(View.INVISIBLE);
        mEtPasswordHideView = resLayout.findViewById(hideViewId);

        // 设置头像
        Drawable img = ResourceUtil.getTypedAttribute(context, attrs, "image", Drawable.class, null);
        if (img != null) {
            mEtImg.setImageDrawable(img);
        }

        // A missing or unrecognised value matches no branch and leaves the input type from the
        // inflated layout unchanged.
        String inputType = ResourceUtil.getTypedAttribute(context, attrs, "inputType", String.class, "");
        if ("phone".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("password".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("number".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // 设置hint
        String hint = ResourceUtil.getTypedAttribute(context, attrs, "hint", String.class, "");
        if (!TextUtils.isEmpty(hint)) {
            setHint(hint);
        }
        // 设置warning
        String warning = ResourceUtil.getTypedAttribute(context, attrs, "warning", String.class, "");
        if (!TextUtils.isEmpty(warning)) {
            mEtWarningTv.setText(warning);
        }
        // 是否展示头像
        boolean imagevisibility = ResourceUtil.getTypedAttribute(context, attrs, "imagevisibility", Boolean.class, true);
        mEtImg.setVisibility(imagevisibility ? View.VISIBLE : View.GONE);
        // 是否展示密码隐藏视图
        boolean hideviewvisibility = ResourceUtil.getTypedAttribute(context, attrs, "hideviewvisibility", Boolean.class, true);
        mEtPasswordHideView.setVisibility(hideviewvisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * The AbsoluteSizeSpan with dip=true fixes the hint at 13dp whatever the field's own text
     * size. The hint is then passed as an immutable SpannedString and given a grey colour.
     */
    private void setHint(String hint) {
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan style = new AbsoluteSizeSpan(13, true);
        ss.setSpan(style, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEt.setHint(new SpannedString(ss));
        mEt.setHintTextColor(Color.rgb(106, 104, 104));
    }

    /**
     * The content always replaces the current text. When hasFocus is true, the field takes focus
     * and the cursor moves to the end; when it is false, focus is left alone. An errContent of
     * "none" (the State default) or "" hides the warning. Any other value, null included, is
     * treated as a string resource name: for example "x" shows the string resource named x.
     */
    public void display(State state) {
        mEt.setText(state.getContent());
        if (state.getHasFocus()) {
            mEt.requestFocus();
            mEt.setSelection(mEt.length());
        }
        if ("none".equals(state.getErrContent()) || "".equals(state.getErrContent())) {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            String warning = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, state.getErrContent()));
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(warning);
        }
    }

    /**
     * Only toggles visibility; the text shown is whatever was set last.
     */
    public void displayWarningLayout(boolean isDis) {
        mEtWarningLayout.setVisibility(isDis ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A null or empty code hides the warning; otherwise the code is resolved as a string resource
     * name and shown. The code is returned unchanged so the caller can keep or chain it.
     */
    public String displayError(String code) {
        if (TextUtils.isEmpty(code)) {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            String s = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, code));
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(s);
        }
        return code;
    }

    public String getInputText() {
        return mEt.getText().toString();
    }

    public void setInputText(String text) {
        mEt.setText(text);
    }

    /**
     * CompoundButton calls onCheckedChanged only when the checked state actually changes, so
     * passing the current state does not reapply the transformation.
     */
    public void setInputTextVisible(boolean isChecked) {
        mEtIsShowPass.setChecked(isChecked);
    }

    /**
     * Checked shows plain text through HideReturnsTransformationMethod, and unchecked masks it.
     * Afterwards the cursor is put back at the end of the text so typing continues from there.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
        } else {
            mEt.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
        }
        mEt.postInvalidate();
        // 切换后将EditText光标置于结尾
        CharSequence charSequence = mEt.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    public interface OnEtClickListener {
        void onEtClick(View v);
    }

    /**
     * A plain snapshot for display. A new State has null content, which TextView shows as empty,
     * and errContent "none", which keeps the warning hidden.
     */
    public static class State {
        private String content;

        private String errContent = "none";

        private boolean hasFocus;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getErrContent() {
            return errContent;
        }

        public void setErrContent(String errContent) {
            this.errContent = errContent;
        }

        public boolean getHasFocus() {
            return hasFocus;
        }

        public void setHasFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }
    }

    /**
     * Registered only on the inner EditText; the listener receives this composite widget rather
     * than the EditText.
     */
    @Override
    public void onFocusChange(View view, boolean focus) {
        if (mOnEtFocusChangeListener != null) {
            mOnEtFocusChangeListener.onEtFocusChange(this, focus);
        }
    }

    public void setOnEtFocusChangeListener(MrEditTextView.OnEtFocusChangeListener listener) {
        this.mOnEtFocusChangeListener = listener;
    }
}
