// Stand-in for the store's in-app billing service: no store is reached. Billing is supported and
// nothing is owned, so every user is unpaid, unless a test's own call records a purchase. The
// purchase screen's answer comes back through the activity's onActivityResult.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class InAppBillingService {

    /** The extra of the purchase screen's answer that holds the purchase data. */
    public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    private InAppBillingService() {
    }

    /**
     * Fixed to true in this stub, unlike Play's billing service, which answers with a response
     * code that can say billing is unavailable.
     */
    public static boolean isBillingSupported() {
        return true;
    }

    /** The purchase data of every purchase the user owns. */
    public static List<String> getPurchases(Context context) {
        List<String> owned = new ArrayList<>();
        for (Object purchaseData : store(context).getAll().values())
            owned.add((String) purchaseData);
        return owned;
    }

    /** Records a purchase of the sku as owned, in place of an earlier one; only a test's own call does so. */
    public static void recordPurchase(Context context, String sku, String developerPayload) {
        store(context).edit().putString(sku, purchaseData(sku, developerPayload)).commit();
    }

    /** The Intent of the purchase screen. */
    public static Intent getBuyIntent(String sku, String developerPayload) {
        return new Intent(ACTION_PURCHASE)
                .putExtra("sku", sku)
                .putExtra("developerPayload", developerPayload);
    }

    /** The purchase screen's answer once the user has paid; only a test's own call asks for it. */
    public static Intent purchaseAnswer(String sku, String developerPayload) {
        return new Intent().putExtra(PURCHASE_DATA, purchaseData(sku, developerPayload));
    }

    private static String purchaseData(String sku, String developerPayload) {
        try {
            return new JSONObject().put("productId", sku).put("developerPayload", developerPayload).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("billing_store", Context.MODE_PRIVATE);
    }
}
