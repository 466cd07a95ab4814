/*
 * Builds one process-wide AnalyticsConnector on first use and hands that same object to every
 * later caller. For the default app it also subscribes to data-collection changes on the given
 * event bus and forwards each change to the AppMeasurement the instance wraps. It seeds the
 * measurement setup with the app's current flag. Creation uses double-checked locking on the class
 * object, and the change handler takes that same lock before reading the instance.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.b.ay;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

  /**
   * Volatile so that another thread seeing a non-null instance also sees its fields fully set, as
   * the unlocked check below requires.
   */
  private static volatile AnalyticsConnector instance;
  /**
   * Set once in the constructor; the change handler reads it through the static instance, so it
   * sees whichever object won creation.
   */
  private final AppMeasurement appMeasurement;
  final Map<String, Object> a;

  /**
   * Private, so getInstance is the only way to build one; a null AppMeasurement is rejected before
   * any field is set.
   */
  private AnalyticsConnectorImpl(AppMeasurement appMeasurement) {
    Preconditions.checkNotNull(appMeasurement);
    this.appMeasurement = appMeasurement;
    this.a = new ConcurrentHashMap<>();
  }

  /**
   * All four null checks run before the instance test, so bad arguments throw NullPointerException
   * even after the singleton already exists.
   */
  public static AnalyticsConnector getInstance(
      FirebaseApp firebaseApp, Context context, Subscriber eventBus) {
    Preconditions.checkNotNull(firebaseApp);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(eventBus);
    // Also rejects a context whose application context is null.
    Preconditions.checkNotNull(context.getApplicationContext());

    if (instance == null) {
      synchronized (AnalyticsConnectorImpl.class) {
        // Checked again under the lock so that two racing callers cannot both create an instance.
        if (instance == null) {
          // Sized for the single boolean put below; an empty bundle is still passed on for
          // non-default apps.
          Bundle bundle = new Bundle(1);
          // The listener and the flag are added only for the default app; otherwise the bundle stays
          // empty.
          if (firebaseApp.isDefaultApp()) {
            // Runnable::run as the executor makes the handler run on the publishing thread, during
            // the publish call itself.
            eventBus.subscribe(
                DataCollectionDefaultChange.class,
                Runnable::run,
                event -> {
                  boolean enabled = event.getPayload().enabled;
                  // The handler takes the same class lock, so from another thread it waits until
                  // the instance has been assigned.
                  synchronized (AnalyticsConnectorImpl.class) {
                    ((AnalyticsConnectorImpl) instance).appMeasurement.setMeasurementEnabled(enabled);
                  }
                });
            // Seeds measurement with the app's flag as it stands now; later changes arrive only
            // through the subscription above.
            bundle.putBoolean(
                "dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
          }

          // Built only once; later calls return this instance and ignore their arguments.
          instance = new AnalyticsConnectorImpl(
              ay.a(context, com.google.android.gms.measurement.b.o.a(bundle)).i());
        }
      }
    }

    return instance;
  }
}
