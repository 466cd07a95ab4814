package com.google.firebase.analytics.connector;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.b.ay;
import com.google.android.gms.measurement.b.o;
import com.google.firebase.FirebaseApp;
import com.google.firebase.a.a;
import com.google.firebase.a.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorTest {

    private static void publishDataCollection(d bus, boolean enabled) {
        bus.publish(new a<>(com.google.firebase.a_2.class, new com.google.firebase.a_2(enabled)));
    }

    @Test
    public void connectorFollowsDataCollectionChanges() {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp app = FirebaseApp.initializeApp(context);
        d bus = new d();
        a_2 connector = b_2.a(app, context, bus);
        AppMeasurement measurement = ay.a(context, o.a(new Bundle())).i();
        assertTrue(measurement.isMeasurementEnabled());

        publishDataCollection(bus, false);
        assertFalse(measurement.isMeasurementEnabled());
        publishDataCollection(bus, true);
        assertTrue(measurement.isMeasurementEnabled());

        assertSame(connector, b_2.a(app, context, new d()));
    }

    @Test
    public void nullArgumentsAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp app = FirebaseApp.initializeApp(context);
        assertThrows(NullPointerException.class, () -> b_2.a(null, context, new d()));
        assertThrows(NullPointerException.class, () -> b_2.a(app, null, new d()));
        assertThrows(NullPointerException.class, () -> b_2.a(app, context, null));
    }
}
