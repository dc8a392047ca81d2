/*
 * Payment dialog that shows a web payment layout and reports the outcome to the caller's callback.
 * The layout is built when the dialog's window attaches rather than in the constructor, and it can
 * read the payment details through getMrPayEntity. callbackOnSuccess and callbackOnError notify
 * the caller, then dismiss the layout and the dialog.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.pxx.MrPXXWebViewLayout;

public class MrPayWebViewDialog extends MrBaseDialog {

    private Activity mAct;
    private MrPayEntity mMrPayEntity;
    private MrCallback<Void> mMrCallback;
    private MrPXXWebViewLayout mrPXXWebViewLayout;

    public MrPayWebViewDialog(Activity act, MrPayEntity mrPayEntity, MrCallback<Void> callback) {
        super(act, android.R.style.Theme_Light_NoTitleBar);
        this.mMrPayEntity = mrPayEntity;
        this.mAct = act;
        this.mMrCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MrLogger.d("MrPayDialog onCreate()");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttachedToWindow() {
        MrLogger.d("MrPayDialog onAttachedToWindow()");
        super.onAttachedToWindow();
        // Building the layout here means it exists only once the dialog is shown, so the callback
        // methods, which dismiss the layout, expect to run after that.
        init();
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the layout's close handling instead of closing the dialog directly.
        if (mrPXXWebViewLayout != null) {
            mrPXXWebViewLayout.close();
        } else{
            callbackOnError(new MrError(-1, "取消支付"));
        }
    }

    private void init() {
        displayPayWebViewLayout();
    }

    public void callbackOnError(MrError mrError) {
        if (mMrCallback != null) {
            mMrCallback.onFail(mrError);
        }
        mrPXXWebViewLayout.dismiss();
        dismiss();
    }

    public void callbackOnSuccess() {
        if (mMrCallback != null) {
            mMrCallback.onSuccess(null);
        }
        mrPXXWebViewLayout.dismiss();
        dismiss();
    }

    public void displayPayWebViewLayout() {
        if (this.mrPXXWebViewLayout == null) {
            this.mrPXXWebViewLayout = new MrPXXWebViewLayout(this, this.mAct);
        }
        this.mrPXXWebViewLayout.init();
    }

    public MrPayEntity getMrPayEntity() {
        return mMrPayEntity;
    }
}
