// Stand-in for Firebase's FirebaseApp: the default app, whose data-collection default comes from
// the manifest's meta-data (on when unset). No Firebase service is reached.
package com.google.firebase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class FirebaseApp {

    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static FirebaseApp defaultApp;

    private final String name;
    private final boolean dataCollectionDefaultEnabled;

    private FirebaseApp(String name, boolean dataCollectionDefaultEnabled) {
        this.name = name;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // Never returns null here, unlike Firebase, which gives null when the app's resources hold
        // no Firebase options; this stub reads no options at all.
        if (defaultApp == null) {
            boolean enabled = true;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null)
                    enabled = info.metaData.getBoolean("firebase_data_collection_default_enabled", true);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            defaultApp = new FirebaseApp(DEFAULT_APP_NAME, enabled);
        }
        return defaultApp;
    }

    /** Whether this is the default app. */
    public boolean isDefaultApp() {
        return DEFAULT_APP_NAME.equals(name);
    }

    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled;
    }
}
