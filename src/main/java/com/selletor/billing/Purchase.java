/*
 * Parses the purchase JSON once in the constructor. A missing "productId" throws JSONException,
 * which callers report as bad data. A missing "developerPayload" yields an empty string, not null.
 */
package com.selletor.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store's purchase data describes it.
 */
public class Purchase {

    private final String sku;
    private final String developerPayload;

    public Purchase(String purchaseData) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        sku = json.getString("productId");
        developerPayload = json.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
