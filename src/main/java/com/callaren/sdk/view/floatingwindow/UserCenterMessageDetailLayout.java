/*
 * Shows one message from the user center inbox inside the dialog. initView installs the layout,
 * wires the back and copy buttons, and hides both the web view for system messages and the panel
 * for gift messages. showMessageDetail asks ProductPresent for a message by id and type.
 * onPresentSuccess then reveals one of the two views by message type, loading HTML into the web
 * view or filling the gift fields from a JSON body. initPresenter must run before
 * showMessageDetail, because the presenter is created there.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseMessageDetail;
import com.callaren.sdk.present.message.ProductPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterMessageDetailLayout extends MrBaseLayout {
    private int mLayoutId;
    private View mLayoutView;
    private MrUserCenterDialog mrUserCenterDialog;
    /**
     * Created and attached in initPresenter; showMessageDetail needs it to be non-null.
     */
    private ProductPresent mrMessagePresent;
    //title
    private View mTitleBackView;
    private int mTitleBackId;
    //system message type
    private WebView mSystemTypeWebView;
    private int mSystemTypeWebViewId;
    //gift type
    private View mGiftTypeView;
    private int mGiftTypeViewId;
    /**
     * Gift panel fields: content shows the title, exchange way the detail text, deadline the time
     * range, and activation code the cdk value.
     */
    private TextView mGiftContentTv;
    private int mGiftContentId;
    private TextView mGiftExchangeWayTv;
    private int mGiftExchangeWayId;
    private TextView mGiftExchangeDeadlineTv;
    private int mGiftExchangeDeadlineId;
    private TextView mGiftActivationCodeTv;
    private int mGiftActivationCodeId;
    private Button mCopyGiftActivationCodeBtn;
    private int mCopyGiftActivationCodeId;

    public UserCenterMessageDetailLayout(MrUserCenterDialog mrUserCenterDialog, Activity activity) {
        super(activity);
        this.mrUserCenterDialog = mrUserCenterDialog;
    }

    @Override
    protected void initPresenter() {
        if (mrMessagePresent == null) {
            // The presenter is built once with mCtx and reused, while attachView runs again on
            // each call so callbacks reach this layout.
            mrMessagePresent = new ProductPresent(mCtx);
        }
        mrMessagePresent.attachView(this);
    }

    @Override
    protected void initView() {
        MrLogger.d("message detail Layout begin");
        if (mLayoutId == 0) {
            MrLogger.d("message detail list called");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_message_detail");
        }
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        // Installed before the lookups below, which search the dialog rather than the inflated
        // view.
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_message_detail_back");
        }
        mTitleBackView = mrUserCenterDialog.findViewById(mTitleBackId);
        mTitleBackView.setOnClickListener(this);

        if (mSystemTypeWebViewId == 0) {
            mSystemTypeWebViewId = ResourceUtil.getIdIdentifier(mCtx, "mr_system_message_detail_webview");
        }
        mSystemTypeWebView = (WebView) mrUserCenterDialog.findViewById(mSystemTypeWebViewId);
        // Both detail views start hidden. Only onPresentSuccess reveals one, and nothing hides
        // them again until initView runs.
        mSystemTypeWebView.setVisibility(View.GONE);

        if (mGiftTypeViewId == 0) {
            mGiftTypeViewId = ResourceUtil.getIdIdentifier(mCtx, "mr_gift_message_detail_view");
        }
        mGiftTypeView = mrUserCenterDialog.findViewById(mGiftTypeViewId);
        mGiftTypeView.setVisibility(View.GONE);

        if (mGiftContentId == 0) {
            mGiftContentId = ResourceUtil.getIdIdentifier(mCtx, "gift_content_tv");
        }
        mGiftContentTv = (TextView) mrUserCenterDialog.findViewById(mGiftContentId);

        if (mGiftExchangeWayId == 0) {
            mGiftExchangeWayId = ResourceUtil.getIdIdentifier(mCtx, "exchange_way_tv");
        }
        mGiftExchangeWayTv = (TextView) mrUserCenterDialog.findViewById(mGiftExchangeWayId);

        if (mGiftExchangeDeadlineId == 0) {
            mGiftExchangeDeadlineId = ResourceUtil.getIdIdentifier(mCtx, "exchange_deadline_tv");
        }
        mGiftExchangeDeadlineTv = (TextView) mrUserCenterDialog.findViewById(mGiftExchangeDeadlineId);

        if (mGiftActivationCodeId == 0) {
            mGiftActivationCodeId = ResourceUtil.getIdIdentifier(mCtx, "activation_code_tv");
        }
        mGiftActivationCodeTv = (TextView) mrUserCenterDialog.findViewById(mGiftActivationCodeId);

        if (mCopyGiftActivationCodeId == 0) {
            mCopyGiftActivationCodeId = ResourceUtil.getIdIdentifier(mCtx, "copy_activation_code_btn");
        }
        mCopyGiftActivationCodeBtn = (Button) mrUserCenterDialog.findViewById(mCopyGiftActivationCodeId);
        mCopyGiftActivationCodeBtn.setOnClickListener(this);
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        // Every success is handled as a message detail, whatever its requestCode.
        ResponseMessageDetail messageDetail = (ResponseMessageDetail) data;
        //所有消息都有的属性
        String title = messageDetail.getTitle();
        String content;
        int messageType = messageDetail.getMessageType();
        // Type 0 shows HTML in the web view and type 1 shows the gift panel. Any other type leaves
        // both views hidden, and the title is used only for gifts.
        if (messageType == 0) {//系统消息
            mSystemTypeWebView.setVisibility(View.VISIBLE);
            content = messageDetail.getContent();
            // Loaded through loadDataWithBaseURL, as the notice is, so a % or # in the HTML is not read
            // as a URL escape or fragment.
            mSystemTypeWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else if (messageType == 1) {//礼包类消息
            mGiftTypeView.setVisibility(View.VISIBLE);
            content = messageDetail.getContent();
            try {
                // Invalid JSON is caught below and only printed to the log, so the gift panel
                // stays visible with whatever text its fields already held.
                JSONObject contentObj = new JSONObject(content);
                // "detail", "start_time", "end_time" and "cdk" default to empty text when absent;
                // only content that is no JSON object leaves the fields unset.
                String detail = contentObj.optString("detail", "");
                String startTime = contentObj.optString("start_time");
                String endTime = contentObj.optString("end_time");
                String activationCode = contentObj.optString("cdk");
                mGiftContentTv.setText(title);
                mGiftExchangeWayTv.setText(detail);
                // Shows the validity range as start, the 至 separator, then end. Start a and end b
                // give "a 至 b", and with both values missing the label reads " 至 ".
                mGiftExchangeDeadlineTv.setText(startTime + " 至 " + endTime);
                mGiftActivationCodeTv.setText(activationCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPresentError(int requestCode, MrError e) {
        // Only detail failures are toasted, as the code followed by the message: code 500 with
        // message fail gives "500 : fail".
        if (requestCode == ProductPresent.TYPE_MESSAGE_DETAIL) {
            ToastUtil.showRawMsg(mCtx, e.getCode() + " : " + e.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTitleBackView) {
            mrUserCenterDialog.showMessageList();
        } else if (v == mCopyGiftActivationCodeBtn) {
            ClipboardManager cmb = (ClipboardManager) mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the shown activation code with surrounding whitespace trimmed, under an empty
            // clip label. If no gift has been loaded, the copied text is empty.
            ClipData clipData = ClipData.newPlainText("", mGiftActivationCodeTv.getText().toString().trim());
            cmb.setPrimaryClip(clipData);
            ToastUtil.showRawMsg(mCtx, "复制成功");
        }
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    /**
     * Sends the detail request using the current user's id from shared preferences. The result
     * arrives through onPresentSuccess or onPresentError, not as a return value.
     */
    public void showMessageDetail(int messageId, int messageType) {
        String localUserId = SharedPreferenceUtil.getUserId(mCtx);
        mrMessagePresent.queryMessageDetail(localUserId, messageId, messageType);
    }
}
