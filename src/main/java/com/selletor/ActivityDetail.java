package com.selletor;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.e;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i;
import com.selletor.info.OsInfoFragment;
import com.selletor.utils.DebugLog;
import com.selletor.utils.DeviceIdUtils;
import com.selletor.utils.NetworkChecker;
import com.selletor.utils.PreferenceStore;

import selletor.maheshmanseta.imeiinfo.R;

public class ActivityDetail extends e {

    private Toolbar toolbar;
    private com.google.android.gms.ads.e adView;
    private FrameLayout adContainer;
    private Context context;
    private PreferenceStore helper;

    /**
     * Does nothing for premium users or without a network; adView and adContainer then stay null.
     */
    private void loadAd() {
        //show ads
        if (helper.isPremiumUser())
            return;
        if (!NetworkChecker.isNetworkAvailable(context))
            return;

        adView = new com.google.android.gms.ads.e(this);
        adView.setAdSize(d_2.b);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Every callback calls the base method before logging, so the default behaviour is kept.
        adView.setAdListener(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
                super.a();
                DebugLog.log("AD", "OnLoaded");
            }
            @Override
            public void a(int i) {
                super.a(i);
                DebugLog.log("AD", "OnFailed: " + i);
            }

            @Override
            public void b() {
                super.b();
                DebugLog.log("AD", "OnOpened");

            }

            @Override
            public void c() {
                super.c();
                DebugLog.log("AD", "OnClose");
            }

            @Override
            public void d() {
                super.d();
                DebugLog.log("AD", "OnLeftApp");
            }

            @Override
            public void e() {
                super.e();
                DebugLog.log("AD", "OnClick");
            }

            @Override
            public void f() {
                super.f();
                DebugLog.log("AD", "OnImpression");
            }
        });
        // The layout set in onCreate must contain R.id.layoutAd, or addView fails with a
        // NullPointerException.
        adContainer = findViewById(R.id.layoutAd);
        adContainer.addView(adView);
        Bundle extras = new Bundle();
        extras.putString("color_bg", "00995e");
        extras.putString("color_bg_top", "00995e");
        extras.putString("color_border", "00995e");
        extras.putString("color_link", "ffffff");
        extras.putString("color_text", "ffffff");
        extras.putString("color_url", "ffffff");
        c_2 adRequest = new c_2.a_2()
                .a();
        adView.a(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        context = this;
        // Must be created before loadAd runs, because loadAd reads the premium flag from it.
        helper = new PreferenceStore(context);

        // Initialized with the app id before loadAd issues its first request.
        i.a(this, getResources().getString(R.string.admob_app_id));

        getIntent().getStringExtra("version");

        toolbar = findViewById(R.id.toolbar);
        // The toolbar has to be set first; g() is called right after it and depends on it.
        a(toolbar);
        g().a(true);
        g().a(DeviceIdUtils.applyFontSpan(this, "Device Info", getResources().getColor(R.color.colorWhite)));

        // Puts the fragment into R.id.llMain; newInstance is given true.
        f().a()
                .a(R.id.llMain, OsInfoFragment.newInstance(true))
                .b();

        loadAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow acts as back, but the item still goes on to the base handler.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
