/*
 * Defines the contract between presenters, their views and the models they run. A view is attached
 * and detached around its lifetime, models report each finished request through onModelSuccess or
 * onModelFail, and presenters may cancel requests by type.
 */
package com.callaren.sdk.present;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.view.MrBaseView;

public interface MrBasePresent {
    /**
     * 绑定View
     */
    void attachView(MrBaseView view);

    /**
     * 解绑View
     */
    void detachView(MrBaseView view);

    /**
     * 判断是否绑定了View
     */
    boolean isViewAttached();

    /**
     * 取消网络请求
     */
    void cancelTask(int type);

    /**
     * 输出成功消息
     */
    void onModelSuccess(ResponseData data);

    /**
     * 输出失败信息
     */
    void onModelFail(MrError error);
}
