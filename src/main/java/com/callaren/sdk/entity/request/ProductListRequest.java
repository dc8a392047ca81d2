/*
 * Requests product details for a list of product IDs, joined into one comma-separated productids
 * parameter for the productList endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class ProductListRequest extends RequestData {

	// 商品ID
	private String productIds = "";

	public ProductListRequest(Context ctx, String... productIds) {
		super(ctx);
		int size = productIds.length;
		// Example: ("a", "b") builds "a,b," and the trailing comma is then cut, giving "a,b"; with
		// no IDs the field stays "" and nothing is cut.
		for (int i = 0; i < size; i++) {
			this.productIds += productIds[i] + ",";
		}
		if (this.productIds != null && this.productIds.length() > 0)
			this.productIds = this.productIds.substring(0, this.productIds
					.length() - 1);
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("productids", productIds);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://payment.gamesdk.example/?ac=productList";
	}

}
