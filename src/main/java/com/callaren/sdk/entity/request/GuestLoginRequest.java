/*
 * Guest login uses the device ID from DeviceUtil as its open-login identifier.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.DeviceUtil;

public class GuestLoginRequest extends RequestOpenLoginData{
	public GuestLoginRequest(Context ctx){
		super(ctx,DeviceUtil.getDeviceId(ctx),OPENTYPE.GUEST);
	}
}
