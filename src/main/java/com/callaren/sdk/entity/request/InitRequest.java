/*
 * The SDK init call, sending only the base parameters from RequestData to the user/init endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class InitRequest extends RequestData {

    public InitRequest(Context ctx) {
        super(ctx);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.gamesdk.example/sdk/?ct=user&ac=init";
    }

}
