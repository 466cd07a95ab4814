// Stand-in for the process's measurement: built once from the first start parameters, on or off
// as they say; i() hands out its AppMeasurement.
package com.google.android.gms.measurement.b;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

public final class ay {

    private static volatile ay instance;
    private final AppMeasurement measurement;

    private ay(AppMeasurement measurement) {
        this.measurement = measurement;
    }

    public static ay a(Context context, o params) {
        if (instance == null) {
            synchronized (ay.class) {
                if (instance == null)
                    instance = new ay(new AppMeasurement(params.dataCollectionEnabled));
            }
        }
        return instance;
    }

    public AppMeasurement i() {
        return measurement;
    }
}
