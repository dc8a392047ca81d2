/*
 * Shows a terms page in a web view inside the login dialog and returns to the previous screen when
 * back is pressed. initView sets the content and finds the web view and the back control;
 * initPresenter creates a TermsPresent; startUp asks it to fetch the terms, and a successful
 * result loads the returned URL. The back target depends on the flag given to setFlag, which must
 * be set before back is pressed.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseTitleUrl;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.login.TermsPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;

//服务条款，可用于注册条款和电话登录条款
public class MrTermsLayout extends MrBaseLayout {
    private int mLayoutId;
    private int mWebViewId;
    private int mBackId;
    private MrLoginDialog mR2Dialog;
    private WebView mWebView;
    /**
     * Picks the screen that back returns to; a switch on a null enum throws NullPointerException,
     * so it must be set before a back click.
     */
    private TermsType mFlag;
    private LinearLayout mBack;
    private TermsPresent mMrTermsPresent;

    public void setFlag(TermsType f) {
        this.mFlag = f;
    }

    public enum TermsType {
        REGISTER_TERMS,
        PHONE_TERMS
    }

    public MrTermsLayout(MrLoginDialog r2LoginDialog, Activity activity) {
        super(activity);
        this.mR2Dialog = r2LoginDialog;
    }

    @Override
    protected void initView() {
        if (0 == mLayoutId)
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_term");
        mR2Dialog.setContentView(mLayoutId);

        if (0 == mWebViewId)
            mWebViewId = ResourceUtil.getIdIdentifier(mCtx, "r2_term_content_wv");
        mWebView = (WebView) mR2Dialog.findViewById(mWebViewId);

        if (0 == mBackId)
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "mr_back_layout");
        mBack = (LinearLayout) mR2Dialog.findViewById(mBackId);
        // The back control is made visible here and handled by this layout's onClick.
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mWebView.setBackgroundColor(Color.TRANSPARENT); //背景透明
    }

    @Override
    protected void initPresenter() {
        // A new presenter is created and attached on each call, unlike the reuse in the
        // phone-switch layout.
        mMrTermsPresent = new TermsPresent(mCtx);
        mMrTermsPresent.attachView(this);
    }

    @Override
    public void onClick(View v) {
        if (mBack == v) {
            switch (mFlag) {
                case PHONE_TERMS:
                    mR2Dialog.displayNewLogin(MrNewLoginLayout.LoginType.PHONE_LOGIN);
                    break;
                case REGISTER_TERMS:
                    mR2Dialog.displayRegister();
                    break;
            }
        }
    }

    @Override
    public void onPresentSuccess(int iType, ResponseData dataObj) {
        ResponseTitleUrl data = (ResponseTitleUrl) dataObj;
        String url = data.getUrl();

        // When isSubjectHidden is true, the server URL is replaced with a fixed terms page.
        if (DataCacheHandler.isSubjectHidden()) {
            url = "https://api.game-terms.example/terms_of_service.html";
        }

        mWebView.loadUrl(url);
    }

    /**
     * Errors are ignored, so the web view stays empty if the fetch fails.
     */
    @Override
    public void onPresentError(int iType, MrError error) {

    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {
    }

    @Override
    protected void onLoadingDialogCancel() {
        mMrTermsPresent.cancelTask(1);
    }

    public void startUp() {
        MrLogger.d("MrTermsLayout startUp() is called");
        // initPresenter must have run first, or the presenter is still null here.
        mMrTermsPresent.fetchTerms();
    }

}
