/*
 * A password input with a clear button, which inflates its layout into this RelativeLayout and
 * configures the icon, input type and hint from XML attributes. The clear icon starts GONE, and a
 * TextWatcher shows it whenever the field has text and hides it when the field is empty. Tapping
 * it empties the field, which in turn hides it again through the watcher. The show-password
 * checkbox switches masking in onCheckedChanged, and setInputTextVisible toggles it from code.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.RelativeLayout;

import com.callaren.sdk.utils.ResourceUtil;

public class MrEditPwdView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText mEt;
    private CheckBox mEtIsShowPass;
    ImageView mClearImg;
    private ImageView mHeadImg;

    private Context mCtx;

    /**
     * Kept as a field because onClick compares the clicked view's id against it.
     */
    private int etClearImgId;

    public MrEditPwdView(Context context) {
        this(context, null);
    }

    public MrEditPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int layoutIdentifier = ResourceUtil.getLayoutIdentifier(context, "mr_custom_edit_pwd");
        // With attachToRoot true the inflated views become children of this layout, so the lookups
        // below search them.
        View resLayout = layoutInflater.inflate(layoutIdentifier, this, true);
        int etHeadImgId = ResourceUtil.getIdIdentifier(context, "mr_et_pwd_icon_head_icon");
        etClearImgId = ResourceUtil.getIdIdentifier(context, "mr_et_pwd_icon_clean");
        int etId = ResourceUtil.getIdIdentifier(context, "mr_et_pwd_input");
        int etIsShowPass = ResourceUtil.getIdIdentifier(context, "mr_et_pwd_icon_eye");

        mHeadImg = resLayout.findViewById(etHeadImgId);
        mClearImg = resLayout.findViewById(etClearImgId);
        // Starts hidden; from here on the TextWatcher alone sets its visibility as the text
        // changes.
        mClearImg.setVisibility(View.GONE);
        mClearImg.setOnClickListener(this);
        mEt = resLayout.findViewById(etId);
        mEtIsShowPass = resLayout.findViewById(etIsShowPass);
        mEtIsShowPass.setOnCheckedChangeListener(this);

        // 设置头像
        Drawable img = ResourceUtil.getTypedAttribute(context, attrs, "image", Drawable.class, null);
        if (img != null) {
            mHeadImg.setImageDrawable(img);
        }

        // A missing or unrecognised value leaves the input type from the layout unchanged.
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

        // afterTextChanged runs after every edit, including setInputText and the clear click. For
        // example, "ab" makes the icon VISIBLE and "" makes it GONE.
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable et) {
                String tempStr = et.toString();
                if (TextUtils.isEmpty(tempStr)) {
                    mClearImg.setVisibility(GONE);
                } else {
                    mClearImg.setVisibility(VISIBLE);
                }
            }
        });

        // 是否展示头像
        boolean imagevisibility = ResourceUtil.getTypedAttribute(context, attrs, "imagevisibility", Boolean.class, true);
        // Defaults to true, so only an explicit false hides the head icon.
        mHeadImg.setVisibility(imagevisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the hint at a fixed 13dp through a dip-based AbsoluteSizeSpan and in grey, independent
     * of the field's text size.
     */
    private void setHint(String hint) {
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan style = new AbsoluteSizeSpan(13, true);
        ss.setSpan(style, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEt.setHint(new SpannedString(ss));
        mEt.setHintTextColor(Color.rgb(106, 104, 104));
    }

    /**
     * The code is returned unchanged; a null or empty code skips the resource lookup.
     */
    public String displayError(String code) {
        if (!TextUtils.isEmpty(code)) {
            mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, code));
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
     * onCheckedChanged runs only if this changes the checkbox's current state.
     */
    public void setInputTextVisible(boolean isChecked) {
        mEtIsShowPass.setChecked(isChecked);
    }

    /**
     * Checked reveals the text and unchecked masks it. The cursor is then moved to the end of the
     * text.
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

    /**
     * Only the clear icon registers this listener; the id check still guards against other views.
     * Setting "" triggers the watcher, which hides the icon.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == etClearImgId) {
            mEt.setText("");
        }
    }

    public interface OnEtClickListener {
        void onEtClick(View v);
    }
}
