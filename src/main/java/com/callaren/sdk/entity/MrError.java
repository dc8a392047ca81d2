/*
 * Carries an error as an integer code plus a message, with getters, setters and a toString that
 * renders both.
 */
package com.callaren.sdk.entity;

public class MrError {

	private int    mErrCode;
	private String mErrMsg;

	public MrError() {
	}

	public MrError(int errCode, String errMsg) {
		this.mErrCode = errCode;
		this.mErrMsg = errMsg;
	}

	public int getCode() {
		return this.mErrCode;
	}

	public String getMsg() {
		return this.mErrMsg;
	}

	public void setCode(int mErrCode) {
		this.mErrCode = mErrCode;
	}

	public void setMsg(String mErrMsg) {
		this.mErrMsg = mErrMsg;
	}

	@Override
	public String toString() {
		// An object from the no-argument constructor prints a code of 0 and a message of null.
		return "MrError[code : " + mErrCode + ", msg : " + mErrMsg + "]";
	}
}
