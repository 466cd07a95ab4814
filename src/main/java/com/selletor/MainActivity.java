/*
 * Runs the app's main screen: a navigation drawer whose items swap fragments into one container,
 * open store or web pages, or show a premium dialog, plus banner and interstitial ads for
 * non-premium users. onCreate wires the drawer and menu items, then starts the premium check. Its
 * onPremiumChecked callback decides whether ads load and, once the phone-state permission is
 * granted, loads the IMEI fragment. PreferenceStore holds the shared premium, rated and ad-pending
 * flags that gate the ads and the exit dialog, and back presses go through a rate-before-exit
 * dialog until the user has rated or declined.
 */
package com.selletor;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.selletor.billing.PremiumManager;
import com.selletor.billing.PurchaseListener;
import com.selletor.info.ImeiFragment;
import com.selletor.utils.DebugLog;
import com.selletor.utils.DeviceIdUtils;
import com.selletor.utils.NetworkChecker;
import com.selletor.utils.PreferenceStore;

import selletor.maheshmanseta.imeiinfo.R;

/**
 * Acts as its own drawer item listener and as the PurchaseListener handed to PremiumManager, so
 * premium results arrive as calls on this activity.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, PurchaseListener {

    // Banner Ad
    private AdView adView;
    /**
     * Set only inside showBannerAd, so it stays null when no banner was ever requested.
     */
    private FrameLayout adContainer;

    // Interstitial Ad
    private InterstitialAd interstitialAd;
    /**
     * Holds the request for the interstitial; the banner builds its own local request.
     */
    private AdRequest adRequest;

    /**
     * Points at this activity and is assigned in onCreate before PreferenceStore and the menu
     * styling use it.
     */
    private Context context;
    /**
     * Kept so selection highlighting can recolor titles and so premium callbacks can retitle the
     * purchase item; all are looked up in onCreate.
     */
    private MenuItem homeMenuItem, bfhMenuItem, wthMenuItem, ccMenuItem, moreMenuItem, purchaseMenuItem, shareMenuItem,
            rateMenuItem, helpMenuItem;
    private Toolbar toolbar;
    private PreferenceStore appSettings;
    private MenuItem secondaryMenuItem;
    /**
     * Shared by the premium and exit dialogs: each builder replaces it, and the button listeners
     * dismiss whichever dialog was built last.
     */
    private Dialog dialog;
    /**
     * Set only by the exit dialog's No button, so the following onBackPressed finishes instead of
     * showing the dialog again; it is not persisted.
     */
    private boolean exitConfirmed;

    /**
     * Read from string resources in onCreate and passed to PremiumManager.startSetup.
     */
    private String licenseKey;
    private PremiumManager premiumManager;

    /**
     * To load fragment
     */
    private void loadFragment(Fragment fragment) {

        // replace removes whatever fragment is in the llMain container before adding the new one,
        // and the commit is scheduled rather than run immediately.
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.llMain, fragment)
                .commit();

    }

    /**
     * Loads the banner and interstitial ads when ads are not disabled and the network is available
     */
    private void showBannerAd() {
        // Both gates must pass: premium users and offline devices get neither banner nor
        // interstitial, and adView then stays null.
        if (!appSettings.isPremiumUser()) {
            if (NetworkChecker.isNetworkAvailable(context)) {
                adView = new AdView(MainActivity.this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                // The banner goes into the layoutAd container, which showPremiumState later
                // empties.
                adContainer = findViewById(R.id.layoutAd);
                adContainer.addView(adView);
                Bundle extras = new Bundle();
                extras.putString("color_bg", "00995e");
                extras.putString("color_bg_top", "00995e");
                extras.putString("color_border", "00995e");
                extras.putString("color_link", "ffffff");
                extras.putString("color_text", "ffffff");
                extras.putString("color_url", "ffffff");
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                // The interstitial is requested together with the banner, so it exists only under
                // the same premium and network conditions.
                loadInterstitialAd();
            }
        }
    }

    /**
     * Resets the title color of the selectable menu items to black
     */
    private void applyMenuTitleColors() {
        // Six selectable items are reset here; more, share, rate and the secondary header keep the
        // black titles set once in onCreate. getTitle().toString() drops any earlier span, so each
        // call rebuilds the span from plain text.
        homeMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, homeMenuItem.getTitle().toString(), Color.BLACK));
        purchaseMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, purchaseMenuItem.getTitle().toString(), Color.BLACK));
        bfhMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, bfhMenuItem.getTitle().toString(), Color.BLACK));
        wthMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, wthMenuItem.getTitle().toString(), Color.BLACK));
        ccMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, ccMenuItem.getTitle().toString(), Color.BLACK));
        helpMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, helpMenuItem.getTitle().toString(), Color.BLACK));
    }

    /**
     * Show premium state
     */
    private void showPremiumState() {
        // Drops the banner from its container and swaps the purchase icon; the purchase title is
        // set separately by onPurchaseResult.
        adContainer.removeAllViews();
        purchaseMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_user_premium));
    }

    /**
     * Open other apps on market
     */
    private void openMoreApps() {
        // Opens a store publisher search; if no app can handle the market scheme, the exception is
        // logged and nothing else happens.
        Intent showOtherApp = new Intent(Intent.ACTION_VIEW); // Intent to open other apps
        showOtherApp.setData(Uri.parse("market://search?q=pub:Sample%20Developer")); // Publisher search of the developer
        try {
            startActivity(showOtherApp);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Open web site of company
     */
    private void openWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://developer.example"));
        startActivity(intent);
    }

    /**
     * Opens the app's market page for rating
     */
    private void rateApp() {
        // The rated flag is set on both paths, so even when no store app exists the exit dialog is
        // not shown again.
        try {
            Intent ratingIntent = new Intent(Intent.ACTION_VIEW);
            ratingIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(ratingIntent);
            appSettings.setRated(true);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            appSettings.setRated(true);
        }
    }

    /**
     * Shares the app's store link
     */
    private void shareApp() {
        // Plain-text share with the app name as subject and this package's store page URL as body;
        // Android resolves which app receives it.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        String shareMessage = "http://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(shareIntent);
    }

    /**
     * Dialog for premium
     */
    private void showPremiumDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_premium);

        // Copying the window's current attributes first keeps its other settings; only the width
        // is stretched to the screen and the height fits the content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView tvMessage = dialog.findViewById(R.id.tvDialogMessage);
        Button btnPurchase = dialog.findViewById(R.id.btnPurchase);

        // The button always closes the dialog, and the purchase flow starts only for non-premium
        // users, so for premium users the OKAY label just dismisses.
        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (!appSettings.isPremiumUser())
                    premiumManager.launchPurchaseFlow();
            }
        });

        // Message and button label depend on the stored premium flag at the moment the dialog is
        // built.
        if (!appSettings.isPremiumUser()) {
            tvMessage.setText("Upgrade to premium and enable following features and much more in the future.\n1. Remove all Ads permanently.\n2. All the upcoming new features in future.");
            btnPurchase.setText("UPGRADE NOW");
        } else {
            tvMessage.setText("You have already upgraded to premium. Enjoy the ad free app with exciting new upcoming features. Thank you for upgrading.");
            btnPurchase.setText("OKAY");
        }

        dialog.show();
    }

    /**
     * Asks for a rating before leaving, and every button ends by calling onBackPressed again,
     * which now exits. Yes goes through rateApp, which sets rated to true; Already sets rated
     * directly; No leaves rated false but sets exitConfirmed. Example: a user who never rated
     * presses back and taps No, and the second onBackPressed finds exitConfirmed true and
     * finishes.
     */
    private void showExitDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_c_picker);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        Button btnYes = dialog.findViewById(R.id.btnClearYes);
        Button btnNo = dialog.findViewById(R.id.btnClearNo);
        Button btnAlready = dialog.findViewById(R.id.btnClearAlready);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                rateApp();
                onBackPressed();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Rated stays false, so a new instance of this activity shows the dialog again;
                // only exitConfirmed lets this exit through.
                appSettings.setRated(false);
                exitConfirmed = true;
                onBackPressed();
            }
        });

        btnAlready.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                appSettings.setRated(true);
                onBackPressed();
            }
        });

        dialog.show();
    }


    /**
     * Callback from the premium check. True sets the Premium title and icon; false sets Buy
     * Premium and, with network, shows ads. Either way it then loads the IMEI fragment, but on API
     * 23 and up only once READ_PHONE_STATE is granted.
     */
    @Override
    public void onPremiumChecked(boolean status, String msg) {
        if (status) {
            // Premium
            purchaseMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, "Premium", Color.BLACK));
            purchaseMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_user_premium));
        } else {
            // Not premium
            purchaseMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, "Buy Premium", Color.BLACK));
            purchaseMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_user_normal));
            if (NetworkChecker.isNetworkAvailable(context))
                showBannerAd();
        }

        Fragment fragment;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow
            if (checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                fragment = new ImeiFragment();
            else {
                String[] permissions = {Manifest.permission.READ_PHONE_STATE};
                // Requests the permission with code 24 and returns without a fragment;
                // onRequestPermissionsResult loads the fragment when that code comes back granted.
                requestPermissions(permissions, 24);
                return;
            }
        } else
            fragment = new ImeiFragment();
        loadFragment(fragment);
    }

    /**
     * Home swaps in the IMEI fragment, while bfh, wth and help only change the toolbar title. For
     * home, bfh and wth the six items are reset to black and the tapped item is then recolored
     * with colorPrimary, leaving one highlighted; help resets without highlighting itself.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // Home
            loadFragment(new ImeiFragment());
            getSupportActionBar().setTitle(DeviceIdUtils.applyFontSpan(context, item.getTitle().toString(), Color.WHITE));
            applyMenuTitleColors();
            item.setTitle(DeviceIdUtils.applyFontSpan(context, item.getTitle().toString(), getResources().getColor(R.color.colorPrimary)));
        } else if (id == R.id.nav_bfh) {
            getSupportActionBar().setTitle(DeviceIdUtils.applyFontSpan(context, item.getTitle().toString(), Color.WHITE));
            applyMenuTitleColors();
            item.setTitle(DeviceIdUtils.applyFontSpan(context, item.getTitle().toString(), getResources().getColor(R.color.colorPrimary)));
        } else if (id == R.id.nav_wth) {
            getSupportActionBar().setTitle(DeviceIdUtils.applyFontSpan(context, item.getTitle().toString(), Color.WHITE));
            applyMenuTitleColors();
            item.setTitle(DeviceIdUtils.applyFontSpan(context, item.getTitle().toString(), getResources().getColor(R.color.colorPrimary)));
        } else if (id == R.id.nav_cc) {
            // Resets the highlighting and checks home, so the drawer marks home rather than this
            // item while the website opens outside the app.
            applyMenuTitleColors();
            homeMenuItem.setChecked(true);
            openWebsite();
        } else if (id == R.id.nav_help) {
            // Help
            getSupportActionBar().setTitle(DeviceIdUtils.applyFontSpan(context, item.getTitle().toString(), Color.WHITE));
            applyMenuTitleColors();
        } else if (id == R.id.nav_more) {
            // More
            openMoreApps();
        } else if (id == R.id.nav_share) {
            // Share
            shareApp();
        } else if (id == R.id.nav_rate) {
            // Rate
            rateApp();
        } else if (id == R.id.nav_purchase) {
            // Buy
            applyMenuTitleColors();
            showPremiumDialog();
        }

        // Every branch ends here with the drawer closed; returning true lets the navigation view
        // show the tapped item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Success removes the banner and sets the premium title and icon; failure restores the Buy
     * Premium title and normal icon without touching ads.
     */
    @Override
    public void onPurchaseResult(boolean status, String msg) {
        if (status) {
            // Premium
            showPremiumState();
        }

        if (status) {
            // Premium
            purchaseMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, "Premium", Color.BLACK));
            purchaseMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_user_premium));
        } else {
            // Not premium
            purchaseMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, "Buy Premium", Color.BLACK));
            purchaseMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_user_normal));
        }
    }

    /**
     * Creates a fresh interstitial on each call and starts loading it. Of the listener callbacks,
     * only onAdOpened acts, starting ActivityDetail; the others just call super.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Intent intent = new Intent(context, ActivityDetail.class);
                startActivity(intent);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * Shows the interstitial only when all four hold: not premium, an ad was created, it has
     * finished loading, and the ad-pending flag is set. Clearing the flag after showing means
     * later calls open the detail directly until the flag is set again. Either path reaches
     * ActivityDetail, since the ad's onAdOpened starts it.
     */
    public void openDetailOrAd() {
        if (!appSettings.isPremiumUser() && interstitialAd != null && interstitialAd.isLoaded() && appSettings.isAdPending()) {
            // Show ad
            interstitialAd.show();
            appSettings.setAdPending(false);
        } else {
            // Open detail
            startActivity(new Intent(context, ActivityDetail.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass on the activity result to the helper for handling
        premiumManager.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * An open drawer is closed first. Otherwise the activity exits only if the user has rated or
     * confirmed exit in this instance, and in any other case the exit dialog appears.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (appSettings.isRated() || exitConfirmed)
                super.onBackPressed();
            else
                showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = MainActivity.this;

        appSettings = new PreferenceStore(context);

        FirebaseApp.initializeApp(this);
        MobileAds.initialize(context, getResources().getString(R.string.admob_app_id));

        licenseKey = getResources().getString(R.string.license_key);
        premiumManager = new PremiumManager(this);

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        // The floating button only shows a snackbar whose action has no handler.
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer button to the drawer, and syncState matches the indicator to
        // the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The menu items are fetched before premium setup starts, because onPremiumChecked and
        // onPurchaseResult write to purchaseMenuItem.
        homeMenuItem = navigationView.getMenu().findItem(R.id.nav_home);
        bfhMenuItem = navigationView.getMenu().findItem(R.id.nav_bfh);
        wthMenuItem = navigationView.getMenu().findItem(R.id.nav_wth);
        ccMenuItem = navigationView.getMenu().findItem(R.id.nav_cc);
        moreMenuItem = navigationView.getMenu().findItem(R.id.nav_more);
        moreMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, moreMenuItem.getTitle().toString(), Color.BLACK));
        purchaseMenuItem = navigationView.getMenu().findItem(R.id.nav_purchase);
        purchaseMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, purchaseMenuItem.getTitle().toString(), Color.BLACK));
        shareMenuItem = navigationView.getMenu().findItem(R.id.nav_share);
        shareMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, shareMenuItem.getTitle().toString(), Color.BLACK));
        rateMenuItem = navigationView.getMenu().findItem(R.id.nav_rate);
        rateMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, rateMenuItem.getTitle().toString(), Color.BLACK));
        helpMenuItem = navigationView.getMenu().findItem(R.id.nav_help);
        helpMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, helpMenuItem.getTitle().toString(), Color.BLACK));
        secondaryMenuItem = navigationView.getMenu().findItem(R.id.menuSecondary);
        secondaryMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, secondaryMenuItem.getTitle().toString(), Color.BLACK));
        // Start state: the toolbar shows the home title in white and the home item is highlighted,
        // matching the home branch of onNavigationItemSelected.
        getSupportActionBar().setTitle(DeviceIdUtils.applyFontSpan(context, homeMenuItem.getTitle().toString(), Color.WHITE));
        applyMenuTitleColors();
        homeMenuItem.setTitle(DeviceIdUtils.applyFontSpan(context, homeMenuItem.getTitle().toString(), getResources().getColor(R.color.colorPrimary)));

        premiumManager.startSetup(licenseKey);
        // This activity becomes the purchase listener, receiving onPremiumChecked and
        // onPurchaseResult.
        premiumManager.setPurchaseListener(this);
    }

    @Override
    public void onDestroy() {
        // adView exists only if a banner was shown, hence the null checks here and in onPause and
        // onResume.
        if (adView != null)
            adView.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings action is consumed without doing anything; other items go to the
        // superclass.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause(){
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Logs the request code and permission count before handling.
        DebugLog.log("Request", requestCode + "  " + permissions.length);
        if (requestCode == 24) {
            // An empty grantResults array counts as a denial here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFragment(new ImeiFragment());
            } else {
                // A denial asks again at once and shows a toast, so the IMEI fragment stays
                // unloaded until the permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 24);
                Toast.makeText(context, "Please accept the permissions", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume(){
        // Resumes the banner after super.onResume, the reverse of the order used in onPause.
        super.onResume();
        if (adView != null)
            adView.resume();
    }

}
