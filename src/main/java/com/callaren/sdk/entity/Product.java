/*
 * Holds a product record of five strings that the constructor sets once and nothing changes
 * afterwards. Four of them have public getters, while gold is visible from outside only through
 * describe.
 */
package com.callaren.sdk.entity;

public class Product {

	private String id;
	private String name;
	private String desc;
	private String charge;
	private String gold;

	public Product(String id, String name, String desc, String charge,
				   String gold) {
		this.id = id;
		this.name = name;
		this.desc = desc;
		this.charge = charge;
		this.gold = gold;
	}

	private String getGold() {
		return this.gold;
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getDesc() {
		return this.desc;
	}

	public String getCharge() {
		return this.charge;
	}

	public String describe() {
		// The output is labelled MrProduct rather than Product, so log searches need that prefix.
		return "MrProduct [id=" + this.id + ", name=" + this.name + ", desc="
				+ this.desc + ", charge=" + this.charge + ", gold=" + this.gold
				+ "]";
	}
}
