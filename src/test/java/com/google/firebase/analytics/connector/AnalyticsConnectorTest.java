/*
 * Robolectric tests for AnalyticsConnectorImpl's singleton and its link to data-collection events.
 * One test builds the connector for the default app and publishes change events on the bus it
 * subscribed to. It then watches the measurement enabled flag follow each event. The other checks
 * that null arguments throw. The instance is static, so it persists across tests in the same
 * process.
 */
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
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Event;
import com.google.firebase.events.Subscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorTest {

    /**
     * Publishes synchronously: the connector subscribed with Runnable::run, so the handler has
     * finished when publish returns.
     */
    private static void publishDataCollection(Subscriber bus, boolean enabled) {
        bus.publish(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(enabled)));
    }

    @Test
    public void connectorFollowsDataCollectionChanges() {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp app = FirebaseApp.initializeApp(context);
        Subscriber bus = new Subscriber();
        AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(app, context, bus);
        // Reaches the measurement object through the same chain the connector used; the assertions
        // only hold if both refer to the same object.
        AppMeasurement measurement = ay.a(context, o.a(new Bundle())).i();
        assertTrue(measurement.isMeasurementEnabled());

        publishDataCollection(bus, false);
        assertFalse(measurement.isMeasurementEnabled());
        publishDataCollection(bus, true);
        assertTrue(measurement.isMeasurementEnabled());

        // A second call with a different bus still returns the first instance, showing later
        // arguments are ignored.
        assertSame(connector, AnalyticsConnectorImpl.getInstance(app, context, new Subscriber()));
    }

    @Test
    public void nullArgumentsAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp app = FirebaseApp.initializeApp(context);
        // Each call is expected to throw for its null argument even if the singleton already
        // exists, since the checks come first.
        assertThrows(NullPointerException.class, () -> AnalyticsConnectorImpl.getInstance(null, context, new Subscriber()));
        assertThrows(NullPointerException.class, () -> AnalyticsConnectorImpl.getInstance(app, null, new Subscriber()));
        assertThrows(NullPointerException.class, () -> AnalyticsConnectorImpl.getInstance(app, context, null));
    }
}
