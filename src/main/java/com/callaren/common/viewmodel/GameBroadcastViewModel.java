/*
 * Turns a notice response into a broadcast dialog. handleResponse parses the data and queues a
 * MrGameBroadcastDialog when a notice id is present. It then asks the shared DialogManager to show
 * its queue. The success and failure callbacks are empty, so the presenter gets no result from
 * this model.
 */
package com.callaren.common.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.common.entity.response.ResponseNoticeData;
import com.callaren.sdk.dialog.MrGameBroadcastDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class GameBroadcastViewModel extends MrViewModel{

    /**
     * Used only to construct the broadcast dialog.
     */
    Context context;
    public GameBroadcastViewModel(Context context, MrBasePresent present, RequestData data) {
        super(present, data);
        this.context = context;
    }

    @Override
    protected void handleResponse(String data) {
        ResponseNoticeData responseNoticeData = new ResponseNoticeData(data);
        String noticeId = responseNoticeData.getNoticeId();
        // An empty or missing notice id means there is no notice, and nothing is queued.
        if (!TextUtils.isEmpty(noticeId)) {
            // 公告不为空
            String noticeContent = responseNoticeData.getNoticeContent();
            MrGameBroadcastDialog dialog = new MrGameBroadcastDialog(context, noticeContent, noticeId);
            DialogManager.getInstance().addDialog(dialog);
        }
        // This runs whether or not a dialog was added, so dialogs queued elsewhere are still shown
        // after an empty notice response.
        DialogManager.getInstance().showDialogs();
    }

    @Override
    public void onOpSuccess(ResponseData data) {

    }

    @Override
    public void onOpFail(MrError error) {

    }
}
