/*
 * Robolectric tests for the main screen: start-up state, the phone-state permission flow, the IMEI
 * fragment and the drawer menu. They also cover the back and exit dialog, the floating button and
 * banner handling when offline. Static helpers here launch the activity, grant the permission,
 * read a span's colour and drain the main looper, and ActivityDetailTest reuses them. Preferences
 * and permissions live in the shared test application, so a test that relaunches sees what earlier
 * steps stored.
 */
package com.selletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.selletor.info.ImeiFragment;
import com.selletor.utils.CustomTypefaceSpan;
import com.selletor.utils.DeviceIdUtilsTest;
import com.selletor.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import selletor.maheshmanseta.imeiinfo.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The launcher intent makes the activity start as it would from the home screen; the
     * controller is returned so callers can drive later lifecycle steps.
     */
    static ActivityController<MainActivity> start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    static MainActivity launch() {
        return start().get();
    }

    /**
     * Grants at the application level, so permission checks made afterwards pass without a prompt.
     */
    static void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The colour a CustomTypefaceSpan draws the text in. */
    static int colorOf(CharSequence text) {
        // Collects spans across the whole text and applies the first to a fresh paint; this throws
        // if the text is not Spanned or carries no such span.
        CustomTypefaceSpan[] spans = ((Spanned) text).getSpans(0, text.length(), CustomTypefaceSpan.class);
        TextPaint paint = new TextPaint();
        spans[0].updateDrawState(paint);
        return paint.getColor();
    }

    static void idle() {
        // Runs only tasks already due on the main looper; delayed posts need idleFor first.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnMainScreen() {
        MainActivity activity = launch();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Home", toolbar.getTitle().toString());
        assertEquals(Color.WHITE, colorOf(toolbar.getTitle()));
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), colorOf(menu.findItem(R.id.nav_home).getTitle()));
        assertEquals("Buy Premium", menu.findItem(R.id.nav_purchase).getTitle().toString());
        FrameLayout adLayout = activity.findViewById(R.id.layoutAd);
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
        // Without the permission the activity requests it at start; the test expects request code
        // 24 and phone state as the first permission asked.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(24, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // No fragment is placed in the main container until the permission is answered.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.llMain));
    }

    /** Answers the pending permission request as the system does. */
    static void answerPermission(MainActivity activity, int result) {
        // Takes the permission-request intent the activity started and feeds a result back, so the
        // activity gets its permission callback as from the system.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_PHONE_STATE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    @Test
    public void permissionAnswer() {
        MainActivity activity = launch();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();

        // A denial is expected to trigger a fresh request with the same code and a toast asking
        // the user to accept.
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // A different request object proves a second request was recorded, not the first one
        // re-read.
        assertNotSame(first, again);
        assertEquals(24, again.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, again.requestedPermissions[0]);
        assertEquals("Please accept the permissions", ShadowToast.getTextOfLatestToast());

        // Granted at the application level as well as in the answer, so both the callback and any
        // later check agree.
        grantPhoneState();
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        // The fragment is added through a transaction that completes only once the looper runs.
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.llMain) instanceof ImeiFragment);
    }

    @Test
    public void imeiScreenShowsBothSlotsWhenGrantedAtStart() throws Exception {
        // Called before the device ids are set below, so the screen reads the two slot values this
        // test supplies.
        DeviceIdUtilsTest.resetDeviceInfo();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Slot 0 and slot 1 get distinct ids so the test can tell the two fields apart.
        shadowOf(telephony).setDeviceId(0, "351111111111111");
        shadowOf(telephony).setDeviceId(1, "352222222222222");
        grantPhoneState();
        // AsyncTask work now runs inline on the posting thread, so loading finishes within the
        // looper idling below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        MainActivity activity = launch();
        // With the permission already granted no request is made at start.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The progress bar shows while the ids are loading.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pbarRoot).getVisibility());

        // Advances the clock by 500 ms to run delayed posts, then idles again for whatever those
        // posts queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.pbarRoot).getVisibility());
        assertEquals("351111111111111", ((TextView) activity.findViewById(R.id.tvIMEI1)).getText().toString());
        assertEquals("352222222222222", ((TextView) activity.findViewById(R.id.tvIMEI2)).getText().toString());
    }

    @Test
    public void drawerItems() {
        MainActivity activity = launch();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        PreferenceStore store = new PreferenceStore(activity);

        // For each item the toolbar title is expected to copy the item title in white. The chosen
        // item turns the primary colour and Help stays black. Home comes last, so it is the
        // selection left afterwards.
        for (int id : new int[]{R.id.nav_bfh, R.id.nav_wth, R.id.nav_home}) {
            menu.performIdentifierAction(id, 0);
            assertEquals(menu.findItem(id).getTitle().toString(), toolbar.getTitle().toString());
            assertEquals(Color.WHITE, colorOf(toolbar.getTitle()));
            assertEquals(primary, colorOf(menu.findItem(id).getTitle()));
            assertEquals(Color.BLACK, colorOf(menu.findItem(R.id.nav_help).getTitle()));
        }
        // Draining the looper commits the fragment chosen last, which for home is the IMEI
        // fragment.
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.llMain) instanceof ImeiFragment);

        menu.performIdentifierAction(R.id.nav_help, 0);
        assertEquals("Help", toolbar.getTitle().toString());

        // This item only opens a web page with a VIEW intent; home stays checked, showing it does
        // not change the selection.
        menu.performIdentifierAction(R.id.nav_cc, 0);
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://developer.example", site.getDataString());
        assertTrue(menu.findItem(R.id.nav_home).isChecked());

        // Opens the store search for the publisher's apps through a market intent.
        menu.performIdentifierAction(R.id.nav_more, 0);
        assertEquals("market://search?q=pub:Sample%20Developer", shadowOf(activity).getNextStartedActivity().getDataString());

        // Sharing sends the app name as subject and its store page as text.
        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("IMEI Info", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://play.google.com/store/apps/details?id=selletor.maheshmanseta.imeiinfo",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The rated flag starts false and is set by choosing the rate item, which also opens the
        // store page.
        assertFalse(store.isRated());
        menu.performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("market://details?id=selletor.maheshmanseta.imeiinfo",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(store.isRated());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExit() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);

        activity.onBackPressed();
        // Robolectric draws no frames: the drawer's closing animation is run on as a frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll moves the drawer to its settled position after the delayed work has run.
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer; no exit dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        // With the drawer closed, back opens the exit dialog; its Yes button opens the store page,
        // marks the app rated and finishes.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClearYes).performClick();
        assertEquals("market://details?id=selletor.maheshmanseta.imeiinfo",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(new PreferenceStore(activity).isRated());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogNoAndAlreadyAndBackOnceRated() {
        MainActivity activity = launch();
        activity.onBackPressed();
        // No finishes without marking the app rated.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClearNo).performClick();
        assertFalse(new PreferenceStore(activity).isRated());
        assertTrue(activity.isFinishing());

        activity = launch();
        activity.onBackPressed();
        // Clears intents queued by earlier steps, so the null check below sees only what the
        // Already click starts.
        shadowOf(activity).clearNextStartedActivities();
        // Already marks the app rated and finishes without opening the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClearAlready).performClick();
        assertTrue(new PreferenceStore(activity).isRated());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        activity = launch();
        // Clears the last dialog so the null check below can only pass if no new dialog appears.
        ShadowDialog.reset();
        // The rated flag set above persists in the test application, so back now finishes at once
        // without asking.
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatingButtonShowsSnackbar() {
        MainActivity activity = launch();
        activity.findViewById(R.id.fab).performClick();
        idle();
        // The snackbar is found by searching the decor view tree for a TextView with exactly this
        // text.
        assertTrue(showsText(activity.getWindow().getDecorView(), "Replace with your own action"));
    }

    @Test
    public void offlineUserGetsNoBannerThroughTheLifecycle() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes NetworkChecker report false, so no banner is added.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = start();
        assertEquals(0, ((FrameLayout) controller.get().findViewById(R.id.layoutAd)).getChildCount());
        // Drives pause, resume, stop and destroy to check the lifecycle runs without a banner
        // present.
        controller.pause().resume().pause().stop().destroy();
    }

    /**
     * Depth-first search that returns true at the first TextView whose whole text equals the given
     * string; non-text views without children end the branch.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (showsText(((ViewGroup) view).getChildAt(i), text))
                    return true;
        }
        return false;
    }
}
