/*
 * Pairs two strings. The fields are public and also have getters and setters, so both routes read
 * or change the same values.
 */
package com.callaren.sdk.entity;

public class StringPair {

	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public String first;
	public String second;

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}
}
