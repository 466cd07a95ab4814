package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.o;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.b.ay;
import com.google.firebase.FirebaseApp;
import com.google.firebase.a.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 implements a_2 {

  /**
   * Volatile so that another thread seeing a non-null instance also sees its fields fully set, as
   * the unlocked check below requires.
   */
  private static volatile a_2 b;
  private final AppMeasurement c;
  final Map<String, Object> a;

  private b_2(AppMeasurement appMeasurement) {
    o.a(appMeasurement);
    this.c = appMeasurement;
    this.a = new ConcurrentHashMap<>();
  }

  public static a_2 a(
      FirebaseApp firebaseApp, Context context, d eventBus) {
    o.a(firebaseApp);
    o.a(context);
    o.a(eventBus);
    // Also rejects a context whose application context is null.
    o.a(context.getApplicationContext());

    if (b == null) {
      synchronized (b_2.class) {
        // Checked again under the lock so that two racing callers cannot both create an instance.
        if (b == null) {
          Bundle bundle = new Bundle(1);
          // The listener and the flag are added only when d() is true; otherwise the bundle stays
          // empty.
          if (firebaseApp.d()) {
            eventBus.a(
                com.google.firebase.a_2.class,
                Runnable::run,
                event -> {
                  boolean enabled = ((com.google.firebase.a_2) event.b()).a;
                  // The handler takes the same class lock, so from another thread it waits until
                  // the instance has been assigned.
                  synchronized (b_2.class) {
                    ((b_2) b).c.a(enabled);
                  }
                });
            bundle.putBoolean(
                "dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
          }

          // Built only once; later calls return this instance and ignore their arguments.
          b = new b_2(
              ay.a(context, com.google.android.gms.measurement.b.o.a(bundle)).i());
        }
      }
    }

    return b;
  }
}
