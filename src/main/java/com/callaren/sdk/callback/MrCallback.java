package com.callaren.sdk.callback;

import com.callaren.sdk.entity.MrError;

/**
 * MR中间回调
 *
 * @param <T> 泛型
 */
public interface MrCallback<T> {
    /**
     * 成功返回数据
     *
     * @param data 数据
     */
    void onSuccess(T data);

    /**
     * 操作失败返回
     *
     * @param mrError 对象
     */
    void onFail(MrError mrError);
}
