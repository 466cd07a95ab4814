/*
 * Manages a one-time "premium" in-app purchase through BillingHelper and records the result in
 * PreferenceStore. startSetup must run first: it creates the helper and the store, then the setup
 * callback queries the inventory. The inventory listener sets the stored premium flag and reports
 * it through onPremiumChecked. launchPurchaseFlow starts a purchase on the UI thread, and the host
 * activity's results go through handleActivityResult to the helper, which delivers the outcome to
 * purchaseFinishedListener. That listener checks failure, payload and SKU in turn before it marks
 * premium and calls onPurchaseResult, and every callback returns early while the helper is null.
 */
package com.selletor.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.selletor.utils.DebugLog;
import com.selletor.utils.MessageUtils;
import com.selletor.utils.PreferenceStore;

public class PremiumManager {

    /**
     * Host activity, used as the context for the helper, the store and toasts, and for posting to
     * the UI thread.
     */
    private Activity activity;
    /**
     * Null until startSetup runs; each callback and handleActivityResult checks it before doing
     * anything.
     */
    private BillingHelper billingHelper;
    /**
     * Created only in startSetup, so markPremium and both listeners rely on setup having run
     * first.
     */
    private PreferenceStore premiumStore;
    /**
     * Optional; every report to it is skipped with a log line when it is null.
     */
    private PurchaseListener purchaseListener;

    private String publicKey = "";
    /**
     * Sent as the developer payload with each purchase and compared by verifyPurchase; a purchase
     * counts only if its payload equals this exact string.
     */
    private String payload = "SAMPLE_PAYLOAD_STRING";


    public PremiumManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only ever sets the stored flag to true; nothing in this class clears it.
     */
    private void markPremium() {
        premiumStore.setPremiumUser(true);
    }

    /**
     * Runs on the UI thread because the helper launches the purchase from the activity. If
     * startSetup has not run, the null helper throws inside the try and the same toast appears.
     */
    public void launchPurchaseFlow() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 10111 is the request code; the outcome arrives through the activity result
                    // that handleActivityResult passes to the helper.
                    billingHelper.launchPurchaseFlow(activity, "premium",
                            10111, purchaseFinishedListener, payload);
                } catch (Exception e) {
                    Toast.makeText(activity, "Purchase flow in progress. Restart the app", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setPurchaseListener(PurchaseListener listener) {
        this.purchaseListener = listener;
    }

    /**
     * Creates the helper with the given key and the store, then starts setup asynchronously. The
     * inventory query starts only after setup reports success; a failed setup ends with no
     * listener call at all.
     */
    public void startSetup(String key){
        Log.d("BillGates", "Creating IAB helper.");
        publicKey = key;
        billingHelper = new BillingHelper(activity, publicKey);
        premiumStore = new PreferenceStore(activity);

        // debug logging stays off
        billingHelper.enableDebugLogging(false);

        // The specified listener will be called once setup completes.
        DebugLog.log("BillGates", "Starting setup.");
        billingHelper.startSetup(new BillingHelper.SetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                DebugLog.log("BillGates", "Setup finished.");

                if (!result.isSuccess()) {
                    return;
                }

                if (billingHelper == null) return;

                // IAB is set up. Now, let's get an inventory of stuff we own.
                DebugLog.log("BillGates", "Setup successful. Querying inventory.");
                try {
                    billingHelper.queryInventoryAsync(inventoryListener);
                } catch (BillingHelper.IabException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns false only when the helper declines the result; it returns true both when the helper
     * claims the result and when there is no helper yet.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        Log.d("BillGates", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (billingHelper == null)
            return true;

        if (!billingHelper.handleActivityResult(requestCode,
                resultCode, data)) {
            return false;
        } else {
            DebugLog.log("BillGates", "onActivityResult handled by IABUtil.");
        }

        return true;
    }

    // Accepts a purchase only when its developer payload matches the one sent with the purchase flow.
    boolean verifyPurchase(Purchase p) {
        // A null purchase fails, and equals is called on the payload field, so a null developer
        // payload gives false instead of throwing.
        return p != null && payload.equals(p.getDeveloperPayload());
    }

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    BillingHelper.QueryInventoryListener inventoryListener = new
            BillingHelper.QueryInventoryListener() {
                @Override
                public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
                    DebugLog.log("BillGates", "Query inventory finished.");

                    // No helper? If so, quit.
                    if (billingHelper == null) return;

                    // Is it a failure?
                    if (result.isFailure()) {
                        return;
                    }

                    DebugLog.log("BillGates", "Query inventory was successful.");

                    // Do we have the premium upgrade?
                    Purchase premiumPurchase = inventory.getPurchase("premium");
                    // Example: an inventory whose "premium" purchase carries a different payload
                    // gives false, and the stored flag is left as it was.
                    boolean premium = (premiumPurchase != null && verifyPurchase(premiumPurchase));

                    if (premium) {
                        premiumStore.setPremiumUser(true);
                    }
                    DebugLog.log("isPremium", String.valueOf(premiumStore.isPremiumUser()));
                    // Reads the stored flag rather than the local result, so a flag saved by an
                    // earlier run still reports premium even when this query found no verified
                    // purchase.
                    if (premiumStore.isPremiumUser()) {
                        markPremium();
                        if (purchaseListener == null) {
                            DebugLog.log("BillGates", "Purchase listener is not set");
                        } else {
                            purchaseListener.onPremiumChecked(true, result.getMessage());
                        }
                    } else {
                        if (purchaseListener == null) {
                            DebugLog.log("BillGates", "Purchase listener is not set");
                        } else {
                            purchaseListener.onPremiumChecked(false, result.getMessage());
                        }
                    }

                    DebugLog.log("BillGates", "User has " + (premiumStore.isPremiumUser() ? "REMOVED ADS" : "NOT REMOVED ADS"));
                    DebugLog.log("BillGates", "Initial inventory query finished; enabling main UI.");
                }
            };


    // Callback for when a purchase is finished
    BillingHelper.PurchaseFinishedListener purchaseFinishedListener = new BillingHelper.PurchaseFinishedListener() {
        // Checks run in order: helper present, result success, payload match, then SKU equals
        // premium. Each failure reports false to the listener and returns, so only a verified
        // premium purchase reaches markPremium.
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            DebugLog.log("BillGates", "Purchase finished: " + result + ", purchase: " +
                    purchase);

            // if there is no helper, quit.
            if (billingHelper == null) return;

            if (result.isFailure()) {
                showMessage("Error purchasing: " + result);
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseResult(false, result.getMessage());
                } else {
                    DebugLog.log("BillGates", "Purchase listener is not set");
                }
                return;
            }
            // Reached only after a successful result; verifyPurchase also rejects a null purchase
            // here.
            if (!verifyPurchase(purchase)) {
                showMessage("Error purchasing. Authenticity verification failed.");

                if (purchaseListener != null) {
                    purchaseListener.onPurchaseResult(false, "Payload not matching");
                } else {
                    DebugLog.log("BillGates", "Purchase listener is not set");
                }
                return;
            }

            DebugLog.log("BillGates", "Purchase successful.");

            // only a purchase of the premium sku counts as the premium upgrade
            if (!"premium".equals(purchase.getSku())) {
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseResult(false, result.getMessage());
                } else {
                    DebugLog.log("BillGates", "Purchase listener is not set");
                }
                return;
            }
            // Shown only for a purchase that passed every check above.
            Toast.makeText(activity, "Congratulations...!!! You have successfully upgraded to premium.", Toast.LENGTH_LONG).show();

            markPremium();
            if (purchaseListener != null) {
                purchaseListener.onPurchaseResult(true, result.getMessage());
            } else {
                DebugLog.log("BillGates", "Purchase listener is not set");
            }
        }
    };

    void showMessage(String message) {
        MessageUtils.show(activity, "Purchase cancelled");
    }

}
