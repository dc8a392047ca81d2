/*
 * Stores one message entry: an integer id and type, a long creation time, a title, a digest and an
 * integer read flag, all reached through plain getters and setters that perform no checks.
 */
package com.callaren.sdk.entity;

/**
 * Message list entry with plain accessors; int fields default to 0 and createTime to 0L until set.
 */
public class OrderInfo {

	private int messageId;
	private int messageType;
	/**
	 * A long holds either a seconds or a milliseconds timestamp without overflow; this class does
	 * not fix the unit.
	 */
	private long createTime;
	private String title;
	private String digest;
	/**
	 * The read flag is an int rather than a boolean, so whatever value is set is returned
	 * unchanged by getIsRead.
	 */
	private int isRead;

	public int getMessageId() {
		return this.messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMessageType() {
		return this.messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getTitle() {
		return this.title;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getDigest() {
		return this.digest;
	}

	public int getIsRead() {
		return this.isRead;
	}

	public long getCreateTime() {
		return this.createTime;
	}
}
