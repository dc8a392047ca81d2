/*
 * Builds one Product for each entry of the product object in data. Each entry's key is passed as
 * the first constructor argument, followed by its name, summary, price and gold strings.
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.entity.Product;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 支付商品列表
 * 
 * 
 */
public class ResponseProductList extends ResponseData {

    public ResponseProductList(String rawResponse) {
        super(rawResponse);
    }

    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        products = new ArrayList<Product>();
        // optString returns a nested object as its text, and "" when the key is absent. That empty
        // text makes the JSONObject constructor throw, which is caught below and leaves an empty
        // list.
        String productStr = dataJSON.optString("product");
        JSONObject productJSON;
        try {
            productJSON = new JSONObject(productStr);
            Iterator<String> keys = productJSON.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A non-object entry makes product null, so the next line throws; entries added
                // before it stay in the list.
                JSONObject product = productJSON.optJSONObject(key);
                String productName = product.optString("product_name", "");
                String price = product.optString("price", "");
                String summary = product.optString("summary", "");
                String gold = product.optString("gold", "");
                products.add(new Product(key, productName, summary, price, gold));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
