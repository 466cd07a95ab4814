// Stand-in for the measurement's start parameters, read from the Bundle it is given.
package com.google.android.gms.measurement.b;

import android.os.Bundle;

public final class o {

    final boolean dataCollectionEnabled;

    private o(boolean dataCollectionEnabled) {
        this.dataCollectionEnabled = dataCollectionEnabled;
    }

    public static o a(Bundle bundle) {
        return new o(bundle == null || bundle.getBoolean("dataCollectionDefaultEnabled", true));
    }
}
