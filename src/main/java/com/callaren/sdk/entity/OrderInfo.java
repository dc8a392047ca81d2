package com.callaren.sdk.entity;

/**
 * Order record with plain accessors; int fields default to 0 and timestamp to 0L until set.
 */
public class OrderInfo {

	private int type;
	private int count;
	private long timestamp;
	private String title;
	private String detail;
	private int level;

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTitle() {
		return this.title;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getDetail() {
		return this.detail;
	}

	public int getLevel() {
		return this.level;
	}

	public long getTimestamp() {
		return this.timestamp;
	}
}
