/*
 * Contract for a single request task: start it, try to cancel it, and report either parsed
 * response data or an error.
 */
package com.callaren.sdk.model;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;

public interface MrBaseModel {

    void executeTask();

    boolean cancelTask();

    void onOpSuccess(ResponseData responseData);

    void onOpFail(MrError mrError);
}
