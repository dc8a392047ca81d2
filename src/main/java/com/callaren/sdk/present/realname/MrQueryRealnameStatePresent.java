/*
 * Asks the server for a user's real-name verification state through UserInfoModel and reacts
 * according to the task code passed to doQueryRealnameState. For the plain query, an unverified
 * state queues the attached dialog with DialogManager. For the user-center refresh, the attached
 * dialog is treated as a MrUserCenterDialog and switched between the auth form and the verified
 * view. attachDialog has to be called before a result arrives, because both task branches use the
 * stored dialog. The view-attach methods do nothing here, so results reach the UI only through
 * that dialog.
 */
package com.callaren.sdk.present.realname;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RealNameStateRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseRealName;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.model.e.UserInfoModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseView;

public class MrQueryRealnameStatePresent implements MrBasePresent {

    public static final int QUERY_REALNAME_STATE_TASK = 3000; //查询实名认证状态任务

    public static final int USERCENTER_QUERY_REALNAME_STATE_TASK = 3001; //查询实名认证状态--用户中心刷新任务


    /**
     * Overwritten by every query, so a result is always handled according to the most recent task
     * code, even if an earlier request answers later.
     */
    private int curTask;

    private Context mCtx;

    /**
     * For the user-center task this must really be a MrUserCenterDialog, because onModelSuccess
     * casts it.
     */
    private MrBaseDialog mrBaseDialog;

    public void attachDialog(MrBaseDialog mrBaseDialog) {
        this.mrBaseDialog = mrBaseDialog;
    }

    public MrQueryRealnameStatePresent(Context mCtx) {
        this.mCtx = mCtx;
    }

    public void doQueryRealnameState(int curTask, String userId, String username) {
        // The task code is stored before the request runs so that the model callbacks can branch
        // on it.
        this.curTask = curTask;
        RealNameStateRequest realNameStateRequest = new RealNameStateRequest(mCtx, userId, username);
        new UserInfoModel(this, realNameStateRequest).executeTask();
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        // Task codes other than the two constants fall through both branches, so the response is
        // ignored.
        if (curTask == QUERY_REALNAME_STATE_TASK) {
            //查询状态任务执行成功
            ResponseRealName responseRealName = (ResponseRealName) responseData;

            // Only state 0 shows the dialog. Any other state, such as 1, leaves nothing on screen
            // for this task.
            if (responseRealName.getState() == 0) {
                //状态为未认证，弹出实名窗口
                DialogManager.getInstance().addDialog(mrBaseDialog);
            }

        } else if (curTask == USERCENTER_QUERY_REALNAME_STATE_TASK) {
            //查询状态任务执行成功
            MrUserCenterDialog userCenterDialog = (MrUserCenterDialog) mrBaseDialog;
            ResponseRealName responseRealName = (ResponseRealName) responseData;

            int state = responseRealName.getState();
            String fullname = responseRealName.getFullname();
            String idcardnum = responseRealName.getIdcardnum();

            // States outside 0 to 2 match no case and leave the user center unchanged.
            switch (state) {
                case 0://0：未实名认证
                    userCenterDialog.showRealNameAuth();
                    break;
                case 1:
                    userCenterDialog.showRealNameAuthSuccess(responseRealName.getFullname(), responseRealName.getIdcardnum());
                    break;
                case 2:

                    //认证信息为空时仍显示实名认证页
                    if (!TextUtils.isEmpty(fullname) && !TextUtils.isEmpty(idcardnum)) {
                        userCenterDialog.showRealNameAuthSuccess(responseRealName.getFullname(), responseRealName.getIdcardnum());
                    } else {

                        userCenterDialog.showRealNameAuth();
                    }
                    break;
            }
        }
    }


    @Override
    public void onModelFail(MrError error) {
        // Failures of the plain query are silent. Only the user-center refresh shows a toast,
        // using the server message or the default text when that message is null or empty.
        if (curTask == USERCENTER_QUERY_REALNAME_STATE_TASK) {
            String message = error.getMsg();
            message = TextUtils.isEmpty(message)?"查询实名状态失败":message;
            ToastUtil.showRawMsg(mCtx, message);
        }
    }


    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void attachView(MrBaseView view) {

    }

    @Override
    public void detachView(MrBaseView view) {

    }

    @Override
    public void cancelTask(int taskId) {

    }
}
