/*
 * Callback pair reporting premium-status checks and purchase outcomes as a flag plus message.
 */
package com.selletor.billing;

public interface PurchaseListener {

    void onPremiumChecked(boolean status, String msg);

    void onPurchaseResult(boolean status, String msg);
}
