package com.selletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.vending.billing.InAppBillingService;
import com.selletor.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selletor.maheshmanseta.imeiinfo.R;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * The developer payload these tests treat as the matching one: a purchase recorded or answered
     * with any other payload, such as OTHER_PAYLOAD, leaves the user unpaid.
     */
    private static final String PAYLOAD = "SAMPLE_PAYLOAD_STRING";

    private PreferenceStore store;

    @Before
    public void setUp() {
        MainActivityTest.grantPhoneState();
        // Built on the same application the activity runs in, so the store reads the premium flag
        // the activity writes, and a flag set here is seen at launch.
        store = new PreferenceStore(RuntimeEnvironment.getApplication());
    }

    private static Menu menu(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Checks the three marks of premium together. Premium means the Premium title, the premium
     * icon and an empty layoutAd; unpaid means Buy Premium, the normal icon and exactly one child
     * in layoutAd. The icon is matched by the resource id it was created from.
     */
    private static void assertPremiumShown(MainActivity activity, boolean premium) {
        assertEquals(premium ? "Premium" : "Buy Premium", menu(activity).findItem(R.id.nav_purchase).getTitle().toString());
        assertEquals(premium ? R.drawable.ic_user_premium : R.drawable.ic_user_normal,
                shadowOf(menu(activity).findItem(R.id.nav_purchase).getIcon()).getCreatedFromResId());
        assertEquals(premium ? 0 : 1, ((FrameLayout) activity.findViewById(R.id.layoutAd)).getChildCount());
    }

    /** Opens the premium dialog from the drawer and presses its button. */
    private static Button pressPurchase(MainActivity activity) {
        menu(activity).performIdentifierAction(R.id.nav_purchase, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = dialog.findViewById(R.id.btnPurchase);
        button.performClick();
        // Pressing the button closes the dialog whether the user is premium or not.
        assertFalse(dialog.isShowing());
        return button;
    }

    /** Starts the purchase flow and returns the store's purchase screen, started for a result. */
    private static ShadowActivity.IntentForResult startPurchase(MainActivity activity) {
        // Unpaid users see UPGRADE NOW, and pressing it must start the purchase screen for a
        // result.
        assertEquals("UPGRADE NOW", pressPurchase(activity).getText().toString());
        ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        // 10111 is the request code the activity answers to; a result under any other code, such
        // as 10112 below, changes nothing.
        assertEquals(10111, flow.requestCode);
        return flow;
    }

    private static void buy(MainActivity activity, int resultCode, Intent answer) {
        // receiveResult matches the intent to the recorded start and calls onActivityResult with
        // that start's request code.
        shadowOf(activity).receiveResult(startPurchase(activity).intent, resultCode, answer);
    }

    @Test
    public void storedPremiumAtStartAndItsDialogOnlyCloses() {
        store.setPremiumUser(true);
        MainActivity activity = MainActivityTest.launch();
        assertPremiumShown(activity, true);

        assertEquals("OKAY", pressPurchase(activity).getText().toString());
        // A premium user's OKAY button only closes the dialog and starts no purchase screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void ownedPurchaseAtStartCountsOnlyWithItsPayload() {
        // The owned purchase is read at launch, but its payload does not match, so the user stays
        // unpaid and no flag is stored.
        InAppBillingService.recordPurchase(RuntimeEnvironment.getApplication(), "premium", "OTHER_PAYLOAD");
        assertPremiumShown(MainActivityTest.launch(), false);
        assertFalse(store.isPremiumUser());

        // Recording the same sku again replaces the earlier purchase, so the next launch sees only
        // the one with PAYLOAD and both shows and stores premium.
        InAppBillingService.recordPurchase(RuntimeEnvironment.getApplication(), "premium", PAYLOAD);
        assertPremiumShown(MainActivityTest.launch(), true);
        assertTrue(store.isPremiumUser());
    }

    @Test
    public void cancelledPurchaseKeepsBuyPremium() {
        MainActivity activity = MainActivityTest.launch();
        // A cancelled purchase brings no answer Intent, so the activity must cope with null data.
        buy(activity, Activity.RESULT_CANCELED, null);
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
        assertPremiumShown(activity, false);
        assertFalse(store.isPremiumUser());
    }

    @Test
    public void verifiedPurchaseMakesPremium() {
        MainActivity activity = MainActivityTest.launch();
        buy(activity, Activity.RESULT_OK, InAppBillingService.purchaseAnswer("premium", PAYLOAD));
        assertEquals("Congratulations...!!! You have successfully upgraded to premium.", ShadowToast.getTextOfLatestToast());
        assertPremiumShown(activity, true);
        assertTrue(store.isPremiumUser());
    }

    @Test
    public void otherPayloadSkuOrRequestCodeLeavesTheUserUnpaid() {
        MainActivity activity = MainActivityTest.launch();
        // A wrong payload is reported to the user the same way as a cancel; a purchase of another
        // sku, next, grants nothing either.
        buy(activity, Activity.RESULT_OK, InAppBillingService.purchaseAnswer("premium", "OTHER_PAYLOAD"));
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
        buy(activity, Activity.RESULT_OK, InAppBillingService.purchaseAnswer("other", PAYLOAD));
        assertPremiumShown(activity, false);
        assertFalse(store.isPremiumUser());

        ShadowActivity.IntentForResult flow = startPurchase(activity);
        // Delivered straight to onActivityResult under a request code the activity did not use, so
        // it must be ignored even though the answer is valid.
        activity.onActivityResult(10112, Activity.RESULT_OK, InAppBillingService.purchaseAnswer("premium", PAYLOAD));
        assertFalse(store.isPremiumUser());
        // The same answer under the started flow's own request code then grants premium, so only
        // the code blocked the call above.
        shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_OK, InAppBillingService.purchaseAnswer("premium", PAYLOAD));
        assertTrue(store.isPremiumUser());
    }
}
