/*
 * Compound input row that inflates the mr_edit_spinner layout and applies the image, input type,
 * hint, warning and icon-visibility attributes in init. It also offers a drop-down of saved
 * accounts. Tapping the arrow icon reaches onClick, which calls showDropList. That method reads
 * accounts through MrUserInfoDbHelper and fills a PopupWindow list; picking a row writes the
 * account into the EditText and hands its password to the OnDropListItemClick listener. The
 * warning row under the field is driven by display with a State object or by displayError, and
 * both resolve a string resource name to its text.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简述: 可切换账号的编辑框
 */
public class MrEditSpinnerView extends LinearLayout implements
        View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Kept after construction because showDropList and the error methods need it to open the
     * account database, build the popup and resolve string resources.
     */
    private Context mCtx;


    private ImageView mEtDropListDownBtn;// 下拉菜单按钮
    private ImageView mEtImg;//输入框图标
    /**
     * Package-private inner EditText; every text read, write, focus and selection call in this
     * class goes through it.
     */
    EditText mEt;
    private TextView mEtWarningTv;// 警告语句
    private RelativeLayout mEtWarningLayout;//警告布局
    private LinearLayout mInputLinearLayout;

    private MrEditTextView.OnEtFocusChangeListener mOnEtFocusChangeListener;
    /**
     * Set through setOnDropListItemClick and null until then, which the popup's click handler
     * checks before each call.
     */
    OnDropListItemClick mOnDropListItemClick;

    public MrEditSpinnerView(Context context) {
        this(context, null);
    }

    public MrEditSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        // init runs after super, so the layout is inflated into this LinearLayout itself.
        init(context, attrs);
    }

    /**
     * 初始化控件
     */
    private void init(Context context, AttributeSet attrs) {
        // With attachToRoot true the returned view is this layout, so each findViewById below
        // searches the inflated children by ids looked up by name.
        View editText = LayoutInflater
                .from(context)
                .inflate(
                        ResourceUtil.getLayoutIdentifier(context,
                                "mr_edit_spinner"), this, true);
        int etImgId = ResourceUtil.getIdIdentifier(context, "r2_et_img");
        int etId = ResourceUtil.getIdIdentifier(context, "r2_et");
        int etWarningId = ResourceUtil
                .getIdIdentifier(context, "r2_et_warning_tv");
        int etWarningLayoutId = ResourceUtil.getIdIdentifier(context, "r2_et_warning_layout");
        int dropListDownBtnId = ResourceUtil.getIdIdentifier(context, "drop_list_down_iv");
        int layoutId = ResourceUtil.getIdIdentifier(context, "input_linearlayout");
        //输入框的layout

        mInputLinearLayout = editText.findViewById(layoutId);
        mEtImg = editText.findViewById(etImgId);
        mEt = editText.findViewById(etId);
        mEt.setOnFocusChangeListener(this);
        mEtWarningTv = editText.findViewById(etWarningId);
        mEtDropListDownBtn = editText.findViewById(dropListDownBtnId);
        mEtDropListDownBtn.setOnClickListener(this);
        mEtWarningLayout = editText.findViewById(etWarningLayoutId);
        // INVISIBLE rather than GONE keeps the warning row's space reserved, so showing an error
        // later does not shift the surrounding views.
        mEtWarningLayout.setVisibility(View.INVISIBLE);

        Drawable image = ResourceUtil.getTypedAttribute(context, attrs,
                "image", Drawable.class, null);
        if (image != null) {
            mEtImg.setImageDrawable(image);
        }
        // 设置输入类型
        String inputType = ResourceUtil.getTypedAttribute(context, attrs,
                "inputType", String.class, "");
        // Only these three values change the input type; any other value, including the default
        // empty string, keeps the type declared in the layout.
        if ("phone".equals(inputType)) { // 手机号
            mEt.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("password".equals(inputType)) { // 密码
            mEt.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("number".equals(inputType)) { // 数字
            mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // 设置hint
        String hint = ResourceUtil.getTypedAttribute(context, attrs, "hint",
                String.class, "");
        if (!TextUtils.isEmpty(hint)) {
            setHint(hint);
        }
        // 设置提示
        String warning = ResourceUtil.getTypedAttribute(context, attrs,
                "warning", String.class, "");
        // The warning text is only preset here; the row stays hidden until display, displayError
        // or displayWarningLayout makes it visible.
        if (!TextUtils.isEmpty(warning)) {
            mEtWarningTv.setText(warning);
        }

        // 设置图片可见性
        boolean imagevisibility = ResourceUtil.getTypedAttribute(context, attrs,
                "imagevisibility", Boolean.class, true);
        // The icon shows unless the attribute is false; GONE frees its space for the field.
        mEtImg.setVisibility(imagevisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置hint
     */
    private void setHint(String hint) {
        // A span over every character draws the hint at 13 dp (the true flag makes the size dip),
        // apart from the typed text size, and in a fixed grey.
        SpannableString spannableString = new SpannableString(hint);
        // 设置hint 字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        spannableString.setSpan(ass, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEt.setHint(new SpannedString(spannableString));
        mEt.setHintTextColor(Color.rgb(106, 104, 104));
    }

    /**
     * 显示下拉菜单
     */
    private void showDropList() {
        // 拿到所有账号信息
        List<MrUserInfoDbHelper.AccountInfoEntity> accountInfoList = new MrUserInfoDbHelper(mCtx).getAllAccountInfo();
        // 用户信息map,key为用户账号,value为用户密码
        final Map<String, String> accountPasswords = new HashMap<>();
        // Each entry is keyed by phone, or by username when the phone is empty; a later entry with
        // the same key overwrites the earlier password, so duplicates appear once in the list.
        for (MrUserInfoDbHelper.AccountInfoEntity accountInfo : accountInfoList) {
            String key = accountInfo.getPhone();
            String value = accountInfo.getPassword();
            if (TextUtils.isEmpty(key)) {
                key = accountInfo.getUsername();
            }
            accountPasswords.put(key, value);
        }
        // With no saved accounts no popup is created, so tapping the arrow does nothing.
        if (accountPasswords.keySet().size() == 0) {
            return;
        }
        // 创建弹出式窗口
        final PopupWindow popupWindow = new PopupWindow(mCtx);
        // 设置弹出窗体的宽和高
        popupWindow.setWidth(getWidth());
        // Width is this view's width at the moment of the tap, so the list lines up with the input
        // row; height follows the list content.
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Plain ListView built in code, with 1 px light grey dividers between rows.
        ListView listView = new ListView(mCtx);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setDivider(new ColorDrawable(Color.rgb(0xDB, 0xDB, 0xDB)));
        listView.setDividerHeight(1);
        // key列表
        List<String> keyList = new ArrayList<>();
        // Row order follows the HashMap's iteration order, not the order the database returned.
        keyList.addAll(accountPasswords.keySet());
        // 默认选中当前输入框中的用户名
        String selectedAccount = mEt.getEditableText().toString().trim();
        // The trimmed current text marks the matching row with a dot; a field holding "abc " still
        // marks the row "abc".
        final RecentLoginAdapter adapter = new RecentLoginAdapter(mCtx, keyList, selectedAccount);
        // listView适配器
        listView.setAdapter(adapter);
        // 监听每项点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的账号
                String accountName = adapter.getDataList().get(position);
                // 将账号填入输入框
                mEt.setText(adapter.getDataList().get(position));
                // The password is looked up by the same key the row shows, so it is the one stored
                // for that phone or username.
                String password = accountPasswords.get(accountName);
                // Without a listener set through setOnDropListItemClick, only the account is
                // filled in.
                if (mOnDropListItemClick != null) {
                    mOnDropListItemClick.onItemClick(password);
                }
                // 关闭下拉窗口
                popupWindow.dismiss();
            }
        });
        // Focusable lets the popup list receive touch and key input.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listView);
        // 显示窗口
        popupWindow.showAsDropDown(mInputLinearLayout, 0, 5);
    }

    /**
     * 账号下拉列表数组适配器
     */
    static class RecentLoginAdapter extends BaseAdapter {
        /**
         * Used to inflate rows and to look up the row layout and view ids by name.
         */
        private Context context;
        private List<String> dataList;
        /**
         * Trimmed input text at the time the popup opened; each row is compared with it to decide
         * the dot.
         */
        private String selectedAccount;

        public RecentLoginAdapter(Context context, List<String> dataList, String selectedAccount) {
            this.context = context;
            this.dataList = dataList;
            this.selectedAccount = selectedAccount;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        public List<String> getDataList() {
            // Returns the list itself, so the click handler reads the same entries, at the same
            // positions, that the rows display.
            return dataList;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, since the entries are plain strings with no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows skip inflation; text and dot are reset for every position either way,
            // so a reused row never keeps a stale selection mark.
            if (convertView == null) {
                int layoutId = ResourceUtil.getLayoutIdentifier(context, "mr_recent_login_item");
                convertView = LayoutInflater.from(context).inflate(layoutId, null);
            }
            TextView accountTV = convertView.findViewById(ResourceUtil.getIdIdentifier(context, "recent_login_account"));
            accountTV.setText(dataList.get(position));
            // 选中的话，对应账号前显示一个圆点
            ImageView dot = convertView.findViewById(ResourceUtil.getIdIdentifier(context, "mr_dot"));
            // INVISIBLE keeps the dot's space, so unselected account names stay aligned with the
            // selected one.
            dot.setVisibility(selectedAccount.equals(dataList.get(position))
                    ? View.VISIBLE
                    : View.INVISIBLE);
            return convertView;
        }
    }


    /**
     * Lets callers watch the inner EditText's text, which this class does not otherwise expose.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        mEt.addTextChangedListener(watcher);
    }

    /**
     * Snapshot of what display should show: the text, whether to take focus, and an error given as
     * a string resource name. errContent starts as "none", which display treats like an empty
     * string and hides the warning.
     */
    public static class State {

        private String errContent;
        private boolean hasFocus;
        private String content;

        public State() {
            this.errContent = "none";
        }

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

    public void display(MrEditSpinnerView.State state) {
        // Text is replaced only when the trimmed current text differs, so re-displaying the same
        // content keeps the cursor and fires no text watchers; "abc " against "abc" counts as
        // equal.
        if (!mEt.getText().toString().trim().equals(state.getContent())) {
            mEt.setText(state.getContent());
        }
        if (state.getHasFocus()) {
            mEt.requestFocus();
            // After focusing, the cursor is moved to the end of the text.
            mEt.setSelection(mEt.length());
        }
        if ("none".equals(state.getErrContent())
                || "".equals(state.getErrContent())) {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            // Any other value is taken as the name of a string resource, resolved through
            // ResourceUtil and shown in the warning row.
            int identifier = ResourceUtil
                    .getStringIdentifer(mCtx, state.getErrContent());
            String content = mCtx.getString(identifier);
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(content);
        }
    }

    /**
     * Hides the warning for null or empty input; otherwise resolves errorMsg as a string resource
     * name, as display does. The argument is returned unchanged so a caller can use it in the same
     * expression.
     */
    public String displayError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            mEtWarningLayout.setVisibility(View.INVISIBLE);
        } else {
            int identifier = ResourceUtil.getStringIdentifer(mCtx, errorMsg);
            String content = mCtx.getString(identifier);
            mEtWarningLayout.setVisibility(View.VISIBLE);
            mEtWarningTv.setText(content);
        }
        return errorMsg;
    }

    public void displayWarningLayout(boolean show) {
        // Toggles only the row's visibility and leaves its current text in place.
        mEtWarningLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public String getInputText() {
        return mEt.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Only the arrow icon registers this listener in init, so the check just guards against
        // other views.
        if (v == mEtDropListDownBtn) {
            showDropList();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mOnEtFocusChangeListener != null) {
            // The listener receives this compound view, not the inner EditText.
            mOnEtFocusChangeListener.onEtFocusChange(this, hasFocus);
        }
    }

    public void setInputText(String text) {
        mEt.setText(text);
    }

    public interface OnEtClickListener {
        void onEtClick(View view);
    }

    public void setOnDropListItemClick(OnDropListItemClick onDropListItemClick) {
        this.mOnDropListItemClick = onDropListItemClick;
    }

    public void setOnEtFocusChangeListener(
            MrEditTextView.OnEtFocusChangeListener onEtFocusChangeListener) {
        this.mOnEtFocusChangeListener = onEtFocusChangeListener;
    }

    public interface OnDropListItemClick {
        void onItemClick(String password);
    }
}
