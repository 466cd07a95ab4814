/*
 * Wraps InAppBillingService behind listener callbacks. startSetup must finish with success before
 * queryInventoryAsync, which otherwise throws IabException. Setup and inventory work is posted to
 * a main-looper Handler, so their listeners run on a later turn of the main loop even when the
 * call comes from it. launchPurchaseFlow records one request code and listener.
 * handleActivityResult consumes them once and builds a BillingResult, plus a Purchase parsed from
 * the returned JSON on success.
 */
package com.selletor.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.selletor.utils.DebugLog;

import org.json.JSONException;

/**
 * Talks to the store's in-app billing service. Setup and inventory answers are delivered later on
 * the main thread; the purchase flow's answer comes back through handleActivityResult.
 */
public class BillingHelper {

    private final Activity activity;
    private final String publicKey;
    /**
     * Bound to the main looper, so posted work runs on the main thread no matter which thread
     * calls startSetup or queryInventoryAsync.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    /**
     * Written only inside the runnable posted by startSetup, so it stays false until that runnable
     * has run, not merely until startSetup returns.
     */
    private boolean setupDone;
    /**
     * Starts at 0, so before any purchase flow a result with request code 0 still passes the code
     * test; the null-listener test is what rejects it.
     */
    private int purchaseRequestCode;
    /**
     * Holds at most one pending flow; a second launchPurchaseFlow replaces the first listener,
     * which then never hears back.
     */
    private PurchaseFinishedListener purchaseListener;

    public BillingHelper(Activity activity, String publicKey) {
        this.activity = activity;
        this.publicKey = publicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    private void logDebug(String msg) {
        if (debugLogging)
            DebugLog.log("BillingHelper", msg);
    }

    public void startSetup(final SetupListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread; the result also decides the response code handed to the
                // listener: 0 on success, 3 otherwise.
                setupDone = InAppBillingService.isBillingSupported();
                logDebug("Billing supported: " + setupDone);
                listener.onSetupFinished(setupDone
                        ? new BillingResult(BillingResult.RESPONSE_OK, "Setup successful.")
                        : new BillingResult(BillingResult.RESPONSE_BILLING_UNAVAILABLE, "Billing unavailable."));
            }
        });
    }

    /**
     * The setup check is synchronous and throws to the caller; the query itself runs later and
     * reports through the listener.
     */
    public void queryInventoryAsync(final QueryInventoryListener listener) throws IabException {
        if (!setupDone)
            throw new IabException("Billing helper is not set up.");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                try {
                    // One malformed entry aborts the whole refresh: the listener gets
                    // RESPONSE_ERROR and a null inventory, not a partial one.
                    for (String purchaseData : InAppBillingService.getPurchases(activity))
                        inventory.addPurchase(new Purchase(purchaseData));
                } catch (JSONException e) {
                    listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_ERROR,
                            "Bad purchase data: " + e.getMessage()), null);
                    return;
                }
                logDebug("Inventory refreshed.");
                listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseFinishedListener listener,
                                   String developerPayload) {
        // Both are kept for handleActivityResult, which matches on the code and then hands the
        // answer to this listener.
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        act.startActivityForResult(InAppBillingService.getBuyIntent(sku, developerPayload), requestCode);
    }

    /**
     * Turns the purchase screen's answer into a Purchase or a failed result. Returns false when the
     * request code is not the purchase flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null)
            return false;
        PurchaseFinishedListener listener = purchaseListener;
        // Cleared before any callback, so a second result with the same code returns false instead
        // of notifying the listener twice.
        purchaseListener = null;

        // A null Intent is treated the same as one without purchase data.
        String purchaseData = data == null ? null : data.getStringExtra(InAppBillingService.PURCHASE_DATA);
        // Any non-OK result code and a missing payload are both reported as user cancellation,
        // code 1, with a null Purchase.
        if (resultCode != Activity.RESULT_OK || purchaseData == null) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_USER_CANCELED, "Purchase cancelled."), null);
            return true;
        }
        try {
            // The Purchase is built before the callback runs; if parsing throws, the listener gets
            // one RESPONSE_ERROR call instead.
            listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_OK, "Purchase successful."),
                    new Purchase(purchaseData));
        } catch (JSONException e) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_ERROR,
                    "Bad purchase data: " + e.getMessage()), null);
        }
        return true;
    }

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public static class IabException extends Exception {
        public IabException(String message) {
            super(message);
        }
    }
}
