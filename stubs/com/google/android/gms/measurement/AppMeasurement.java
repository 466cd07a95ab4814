// Stand-in for Play services' AppMeasurement: only whether measurement is on. Nothing is sent.
package com.google.android.gms.measurement;

public class AppMeasurement {

    private volatile boolean enabled;

    public AppMeasurement(boolean enabled) {
        this.enabled = enabled;
    }

    /** Switches measurement on or off. */
    public void setMeasurementEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isMeasurementEnabled() {
        return enabled;
    }
}
