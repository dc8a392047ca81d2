/*
 * Parses a login response and routes the outcome. An empty body maps to NULL_ERROR. A nonzero code
 * becomes an error carrying the server's code and message. A zero code with a failed signature
 * check maps to ILLEGAL_ERROR. Only a zero code with a valid signature counts as success; any
 * non-empty login token is then saved through MrLoginTokenUtil before the presenter is told. Every
 * failure shows a short toast with the error message, then notifies the presenter.
 */
package com.callaren.common.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;

/**
 * 登录 ViewModel
 */
public class LoginViewModel extends MrViewModel {

    protected Context context;

    public LoginViewModel(Context context, MrBasePresent present, RequestData data) {
        super(present, data);
        this.context = context;
    }

    @Override
    protected void handleResponse(String data) {
        // Holds the error for the two paths that fall through to the last onOpFail; the
        // server-code path builds its own error and returns early.
        MrError error = null;
	    if (TextUtils.isEmpty(data)) {
	        error = MrConstants.NULL_ERROR;
	    } else {
            ThirdResponseLoginData responseLoginData = new ThirdResponseLoginData(data);
            int retCode = responseLoginData.getCode();
            if (retCode == 0) {
                if (responseLoginData.validateSign()) {
                    // 验签成功
                    MrLogger.d("login successfully");
                    // 获取 所有 json 字段
                    String uid = responseLoginData.getUid();
                    String username = responseLoginData.getUsername();
                    String ticket = responseLoginData.getLoginToken();
                    String usertype = responseLoginData.getUserType();
                    MrLogger.d("uid : " + uid);
                    MrLogger.d("username : " + username);
                    MrLogger.d("usertype : " + usertype);
                    // An empty token skips saving, so whatever token was stored before is left as
                    // it was.
                    if (!TextUtils.isEmpty(ticket)) {
                        // 保存 ticket
                        MrLoginTokenUtil.saveOrUpdateToken(context, ticket);
                    }
                    // The token is saved before the presenter is notified of success.
                    onOpSuccess(responseLoginData);
                    return;
	            } else {
	                // 验签不一致
	                error = MrConstants.ILLEGAL_ERROR;
	            }
            } else {
                // 返回错误码
                error = new MrError();
                error.setCode(retCode);
                error.setMsg(responseLoginData.getMsg());
                onOpFail(error);
                return;
	        }
        }
        // Reached only for an empty body or a bad signature, so error is NULL_ERROR or
        // ILLEGAL_ERROR here.
        onOpFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mR2Present.onModelSuccess(data);
    }

    @Override
    public void onOpFail(MrError error) {
        // Toast.makeText needs a thread with a Looper, so onOpFail must be called from one, such
        // as the main thread.
        Toast.makeText(context, error.getMsg(), Toast.LENGTH_SHORT).show();
        mR2Present.onModelFail(error);
    }
}
