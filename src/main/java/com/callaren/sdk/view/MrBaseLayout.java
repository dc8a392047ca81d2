/*
 * Base class for SDK screens tied to a game activity. init runs the subclass's view setup and then
 * its presenter setup. showLoading builds one loading dialog on first use and shows that same
 * dialog again on later calls. dismissLoading hides the dialog only if it has been built.
 * Subclasses supply state saving and restoring and the reaction to the user cancelling the dialog.
 */
package com.callaren.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.widget.MrLoadingView;

public abstract class MrBaseLayout implements View.OnClickListener, MrBaseView {

    protected Activity mGameAct;
    public Context mCtx;
    private MrLoadingView mR2LoadingDialog;

    public MrBaseLayout(Activity activity) {
        this.mGameAct = activity;
        // The application context is used for resource lookups, while the dialog below is built on
        // the activity itself.
        this.mCtx = activity.getApplicationContext();
    }

    public void init() {
        // Views are set up before the presenter, so presenter setup runs after the view setup has
        // finished.
        initView();
        initPresenter();
    }

    protected abstract void initView();

    protected abstract void initPresenter();

    @Override
    public void showLoading() {
        MrLogger.d("showLoading is called");
        // The dialog is built only on the first call, so the cancel listener is attached once.
        if (mR2LoadingDialog == null) {
            int styleId = ResourceUtil.getStyleIdentifier(mCtx, "loadingDialogStyle");
            mR2LoadingDialog = new MrLoadingView(mGameAct, styleId);
            // 点击屏幕外不关闭
            mR2LoadingDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog is passed on to the subclass hook; touches outside the dialog
            // do not cancel it.
            mR2LoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onLoadingDialogCancel();
                }
            });
        }
        mR2LoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (mR2LoadingDialog != null) {
            mR2LoadingDialog.dismiss();
        }
    }

    protected abstract void saveState();

    protected abstract void restoreState();

    protected abstract void onLoadingDialogCancel();

}
