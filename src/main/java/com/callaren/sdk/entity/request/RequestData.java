/*
 * Base class for the SDK's server requests: subclasses add fields in buildRequestParams and name
 * an endpoint, while getRequestParams turns everything into the request body. buildRequestParams
 * runs first. signRequestParams then encrypts any password and signs the sorted values. The signed
 * map is serialized to JSON, Base64-encoded and URL-encoded into a single data field. Each
 * getRequestParams call rebuilds the map, so the time and sign values can change between calls.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;
import android.util.Base64;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.AesCipher;
import com.callaren.sdk.utils.DeviceInfoUtil;
import com.callaren.sdk.utils.DeviceUtil;
import com.callaren.sdk.utils.DigestUtil;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrRequestMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public abstract class RequestData {

	protected Context mCtx;

	public RequestData(Context ctx) {
		mCtx = ctx;
	}

	private MrRequestMap signRequestParams() {

		MrRequestMap params = buildRequestParams();

		ArrayList<String> keys = new ArrayList<String>(params.keySet());
		// Sorting makes the concatenation order independent of insertion order, e.g. adid comes
		// before appversion, which comes before brand.
		Collections.sort(keys);

		String signStr = "";

		for (String key : keys) {
			String value = params.get(key);
			// 如果是password字段 需要加密并修改原来的values字段
			if ("password".equals(key)) {
				AesCipher aesCipher = new AesCipher();
				value = aesCipher.encrypt(value);
				params.put(key, value);
			}
			// The encrypted password, not the plain one, enters the sign input, and a null value
			// appends the text null.
			signStr += value;
		}

		// The digest covers only the values, not the key names, followed by a fixed suffix.
		// Because sign is put after the loop, it never signs itself.
		String sign = DigestUtil.md5HexOfString(signStr + "SIGN_KEY_PLACEHOLDER");

		params.put("sign", sign);

		return params;
	}

	protected MrRequestMap buildRequestParams() {
		MrRequestMap params = new MrRequestMap();

		// Every request carries these device and app fields; subclass overrides call this first
		// and then put their own keys.
		params.put("deviceid", getDeviceId());
		params.put("gameid", getGameId());
		params.put("platform", getPlatform());
		params.put("adid", getAdId());
		params.put("os", getOs());
		params.put("osversion", getOsVersion());
		params.put("appversion", getAppVersion());
		params.put("sdkversion", getSDKVersion());
		params.put("brand", getBrand());
		params.put("lang", getLang());
		params.put("time", getTimestamp());
		params.put("imei", DeviceUtil.getImei(mCtx));
		params.put("operators", DeviceUtil.getSimOperatorType(mCtx));
		params.put("mac", DeviceUtil.getWifiMacAddress(mCtx));
		params.put("packagename", DeviceUtil.getPackageName(mCtx));
		params.put("packagesize", DeviceUtil.getApkSize(mCtx));

		return params;
	}

	protected String getAdId() {
		return MetadataHelper.getMrAdId(mCtx);
	}

	protected String getAppVersion() {
		return DeviceInfoUtil.getVersionCode(mCtx);
	}

	protected String getBrand() {
		return DeviceInfoUtil.getDeviceModel();
	}

	protected String getDeviceId() {
		return DeviceUtil.getDeviceId(mCtx);
	}

	protected String getGameId() {
		return MetadataHelper.getMrGameId(mCtx);
	}

	protected String getLang() {
		return DeviceInfoUtil.getLanguage();
	}

	protected String getOs() {
		return "android";
	}

	protected String getOsVersion() {
		return DeviceInfoUtil.getOsVersion();
	}

	protected String getPlatform() {
		return MetadataHelper.getMrPlatform(mCtx);
	}

	/**
	 * Subclasses may override this method; every subclass shown here keeps POST.
	 */
	public String getRequestMethod() {
		return "POST";
	}

	/**
	 * 返回请求参数
	 * @return 请求参数
	 */
	public String getRequestParams() {
		MrRequestMap signedParams = signRequestParams();
		// JSONObject serializes every map entry, including sign.
		String rawRequest = new JSONObject(signedParams).toString();
		// only the parameter names are logged, the values may hold tokens or passwords
		MrLogger.d("rawRequest keys : " + signedParams.keySet());
		String token = "";
		try {
			// The JSON is Base64-encoded without line breaks and then URL-encoded, because Base64
			// output can contain +, / and =, which would otherwise break the form field.
			token = URLEncoder.encode(new String(Base64.encode(
							rawRequest.getBytes("utf-8"), Base64.NO_WRAP), "utf-8")
					, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this catch is not expected to run; if it did,
			// the body would be data= with nothing after it.
			e.printStackTrace();
		}
		return "data=" + token;
	}

	/**
	 * 返回请求url
	 */
	public abstract String getRequestUrl();

	protected String getSDKVersion() {
		return MrConstants.SDK_VERSION;
	}


	protected String getTimestamp() {
		// The time is in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
		return "" + System.currentTimeMillis() / 1000;
	}
}
