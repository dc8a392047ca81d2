/*
 * Callbacks for result codes with response data or errors, plus showing and hiding a loading
 * indicator.
 */
package com.callaren.sdk.view;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;

/**
 * view的功能接口由该类提供，主要定义一些通用的接口，例如请求成功，请求失败，显示和隐藏加载框
 */

public interface MrBaseView {


    void onPresentSuccess(int code, ResponseData data);

    void onPresentError(int code, MrError error);
    void showLoading();
    void dismissLoading();
}
