/*
 * Builds a bind request for either an open-id binding or a phone binding. The binding depends on
 * which setter runs before sending. Both setters write the shared type field, so the later call
 * decides the type. buildRequestParams always puts all six keys, so fields that were never set are
 * put with null values.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;

public class RequestBind extends RequestData {

	private String type;
    private String openId;
    private String phone;
    private String verify;
    private String password;

	public RequestBind(Context context) {
		super(context);
	}

    /**
     * Binds by open id with the given bind type.
     */
    public void setOpenIdAndType(String openId,String openType) {
        this.type = openType;
        this.openId = openId ;
    }

    /**
     * Binds by phone; the bind type is fixed to "1".
     */
    public void setPhoneCredentials(String phone, String verify, String password) {
        this.type = "1";
        this.phone = phone ;
        this.verify = verify ;
        this.password = password ;
    }

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();

        params.put("type",type);
        // The token is read from MrLoginTokenUtil when the parameters are built, not stored in
        // this object, so it reflects the login state at build time.
        params.put("token", MrLoginTokenUtil.getToken(mCtx));
        params.put("phone",phone);
        params.put("verify", verify);
        // The password goes in as given; RequestData's signing step replaces it with its encrypted
        // form.
        params.put("password",password);
		params.put("openid", openId);

		return params;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdkhost.example/sdk/?ct=user&ac=bind";
	}
}
