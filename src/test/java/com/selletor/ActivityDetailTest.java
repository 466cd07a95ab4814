/*
 * Robolectric tests for the device-detail screen and the route into it from the main screen. They
 * check the toolbar, the build values shown in each field, and whether the banner appears.
 * Rotation is checked to keep a single detail view. The version name, its image and the stored
 * preference are checked for the default SDK and a forced SDK of 28. State such as permissions and
 * preferences lives in the test application, so each test sets up what it needs first.
 */
package com.selletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.selletor.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import selletor.maheshmanseta.imeiinfo.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest {

    /**
     * setup() drives the activity through create, start, resume and visible, so views and the
     * banner exist when this returns.
     */
    private static ActivityDetail open() {
        return Robolectric.buildActivity(ActivityDetail.class).setup().get();
    }

    private static String text(ActivityDetail activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the preference file the screen writes to; null means the key was never written.
     */
    private static String storedUserVersion() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("storageinfo_preferences", Context.MODE_PRIVATE)
                .getString("user_version", null);
    }

    @Test
    public void detailButtonShowsTheInterstitialOnceThenOpensDetail() {
        // Granted first so the main screen can start normally without a permission prompt.
        MainActivityTest.grantPhoneState();
        MainActivity activity = MainActivityTest.launch();
        View detail = activity.findViewById(R.id.btnDetail);

        // The first click is expected to clear the pending-ad flag and still start ActivityDetail.
        detail.performClick();
        assertFalse(new PreferenceStore(activity).isAdPending());
        assertEquals(ActivityDetail.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With no ad pending, the second click starts ActivityDetail directly.
        detail.performClick();
        assertEquals(ActivityDetail.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailScreenShowsDeviceInfoAndGoesBack() {
        ActivityDetail activity = open();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Device Info", toolbar.getTitle().toString());
        assertEquals(Color.WHITE, MainActivityTest.colorOf(toolbar.getTitle()));
        assertNotNull(toolbar.getNavigationIcon());
        // Each id is paired by index with the value at the same index in values below, so the two
        // arrays must stay the same length and order.
        int[] ids = {R.id.tvModel, R.id.tvDevice, R.id.tvManufecturer, R.id.tvOs, R.id.tvOsCodeName, R.id.tvOsRelease,
                R.id.tvOsSdkVersion, R.id.tvOsSecurityPatch, R.id.tvOsVersion, R.id.tvOsIncremental};
        // The OS name and SDK entries are fixed strings matching the runner's default SDK, so
        // changing that SDK changes what these entries must be.
        String[] values = {Build.MODEL, Build.DEVICE, Build.MANUFACTURER, "VANILLA_ICE_CREAM", Build.VERSION.CODENAME,
                Build.VERSION.RELEASE, "35", Build.VERSION.SECURITY_PATCH, Build.ID, Build.VERSION.INCREMENTAL};
        for (int i = 0; i < ids.length; i++)
            assertEquals(values[i], text(activity, ids[i]));
        // The detail layout is shown while the plain version layout is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewVersionDetail).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewVersion).getVisibility());
        // The banner is expected as the first child of the ad container for a non-premium user.
        assertTrue(((FrameLayout) activity.findViewById(R.id.layoutAd)).getChildAt(0) instanceof AdView);

        // Selecting the home (up) item is expected to finish the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationKeepsOneDetailView() {
        // recreate() destroys and rebuilds the activity as a configuration change would; one child
        // shows the detail view was not added twice.
        FrameLayout main = Robolectric.buildActivity(ActivityDetail.class).setup().recreate().get().findViewById(R.id.llMain);
        assertEquals(1, main.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewVersionDetail).getVisibility());
    }

    @Test
    public void versionNameForKnownAndUnknownSdk() {
        ActivityDetail activity = open();
        // For the default SDK no version name is known: the text is empty, no image is set, and an
        // empty string rather than null is stored.
        assertEquals("", text(activity, R.id.tvVersion));
        assertNull(((ImageView) activity.findViewById(R.id.ivVersion)).getDrawable());
        assertEquals("", storedUserVersion());

        int sdk = Build.VERSION.SDK_INT;
        // Forces SDK_INT through reflection before opening a new activity, so that activity reads
        // 28 while the earlier one stays as it was.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            activity = open();
            assertEquals("P", text(activity, R.id.tvOs));
            assertEquals("Android Pie", text(activity, R.id.tvVersion));
            assertNotNull(((ImageView) activity.findViewById(R.id.ivVersion)).getDrawable());
            assertEquals("Android Pie", storedUserVersion());
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests running with SDK
            // 28.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void noBannerForPremiumUser() {
        // The premium flag is set before the activity opens, which is expected to leave the ad
        // container empty.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setPremiumUser(true);
        assertEquals(0, ((FrameLayout) open().findViewById(R.id.layoutAd)).getChildCount());
    }
}
