/*
 * Shows a device info screen with a toolbar, an info fragment and, for some users, a banner ad.
 * onCreate sets the layout and fills context and appSettings, then sets up the toolbar with an up
 * arrow and styled title. It adds OsInfoFragment only on first creation, then calls loadAd last.
 * loadAd makes a banner AdView only for non-premium users with a network, and onDestroy releases
 * it if one was made. The up arrow is handled as a back press.
 */
package com.selletor;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.selletor.info.OsInfoFragment;
import com.selletor.utils.DebugLog;
import com.selletor.utils.DeviceIdUtils;
import com.selletor.utils.NetworkChecker;
import com.selletor.utils.PreferenceStore;

import selletor.maheshmanseta.imeiinfo.R;

public class ActivityDetail extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Stays null when loadAd returns early, which is why onDestroy checks it before destroying it.
     */
    private AdView adView;
    private FrameLayout adContainer;
    private Context context;
    /**
     * Assigned in onCreate; loadAd reads it along with context, so loadAd must run after both are
     * set.
     */
    private PreferenceStore appSettings;

    /**
     * Returns without creating any view for premium users or when no network is available.
     * Otherwise it builds a banner AdView, logs each listener callback under the "AD" tag, adds
     * the view to R.id.layoutAd and requests an ad.
     */
    private void loadAd() {
        //show ads
        if (appSettings.isPremiumUser())
            return;
        if (!NetworkChecker.isNetworkAvailable(context))
            return;

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                DebugLog.log("AD", "OnLoaded");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                DebugLog.log("AD", "OnFailed: " + errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                DebugLog.log("AD", "OnOpened");

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                DebugLog.log("AD", "OnClose");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                DebugLog.log("AD", "OnLeftApp");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                DebugLog.log("AD", "OnClick");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                DebugLog.log("AD", "OnImpression");
            }
        });
        // findViewById only finds the container once setContentView has run in onCreate.
        adContainer = findViewById(R.id.layoutAd);
        adContainer.addView(adView);
        Bundle extras = new Bundle();
        extras.putString("color_bg", "00995e");
        extras.putString("color_bg_top", "00995e");
        extras.putString("color_border", "00995e");
        extras.putString("color_link", "ffffff");
        extras.putString("color_text", "ffffff");
        extras.putString("color_url", "ffffff");
        // The request is built with default options.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        context = this;
        appSettings = new PreferenceStore(context);

        // Initializes the Mobile Ads SDK with the app id from resources before loadAd creates any
        // AdView.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        getIntent().getStringExtra("version");

        toolbar = findViewById(R.id.toolbar);
        // The toolbar has to be set first; getSupportActionBar() is called right after it and depends on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(DeviceIdUtils.applyFontSpan(this, "Device Info", getResources().getColor(R.color.colorWhite)));

        // Puts the fragment into R.id.llMain; newInstance is given true. After a rotation the
        // restored fragment is kept.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                .add(R.id.llMain, OsInfoFragment.newInstance(true))
                .commit();

        // Called last, once the layout, settings and context it relies on are ready.
        loadAd();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();

        // The ad view is released before the superclass teardown runs.
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the up arrow enabled in onCreate, so pressing it acts like the back
        // button. The superclass result is still returned for every item, home included.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
