/*
 * Reads the phone's device IDs and SIM-ready flags for slots 0 and 1. On the first getInstance
 * call it fills one shared instance from reflective lookups, which try the "Gemini" method names
 * first and then the standard per-slot names. Single-slot TelephonyManager values serve as
 * defaults when both lookups fail. Each reflective helper wraps any failure in ReflectionException
 * so that getInstance can move on to the next method name. isDualSim is derived only from whether
 * the second ID is non-null.
 */
package com.selletor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Process-wide cache of both slots' IMEIs and SIM-ready flags. It is filled once on the first
 * getInstance call that returns and never refreshed.
 */
public final class DeviceInfo {
    private static DeviceInfo instance;
    private String deviceId, deviceId2;
    private boolean simReady, simReady2;

    private DeviceInfo() {
    }

    @SuppressLint("MissingPermission")
    public static DeviceInfo getInstance(Context ctx) {

        if (instance == null) {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // Single-slot defaults, kept only if both reflective attempts fail on their first
            // call. The instance is cached only once this call has returned.
            String deviceId = tm.getDeviceId();
            // The static field is set here, before the reflective lookups below have run, so it is
            // already non-null while they are still filling it.
            instance = new DeviceInfo();
            instance.deviceId = deviceId;
            instance.deviceId2 = null;

            // Try the vendor-specific dual SIM API first, then the per-slot standard one
            try {
                instance.deviceId = getDeviceIdReflective(ctx,
                        "getDeviceIdGemini", 0);
                instance.deviceId2 = getDeviceIdReflective(ctx,
                        "getDeviceIdGemini", 1);
            } catch (ReflectionException e) {
                e.printStackTrace();

                // This also runs when the Gemini call for slot 0 succeeded and slot 1 failed. If
                // the standard slot 0 call then succeeds but slot 1 fails, deviceId holds the
                // standard slot 0 value and deviceId2 stays null.
                try {
                    instance.deviceId = getDeviceIdReflective(ctx,
                            "getDeviceId", 0);
                    instance.deviceId2 = getDeviceIdReflective(ctx,
                            "getDeviceId", 1);
                } catch (ReflectionException e1) {
                    e1.printStackTrace();
                }
            }

            // The second slot defaults to not ready, because no single-slot call gives its state.
            // The same Gemini-then-standard fallback follows, with the same partial-overwrite
            // behaviour as the IDs.
            instance.simReady = tm.getSimState() ==
                    TelephonyManager.SIM_STATE_READY;

            instance.simReady2 = false;

            try {
                instance.simReady = isSimReadyReflective(ctx,
                        "getSimStateGemini", 0);

                instance.simReady2 = isSimReadyReflective(ctx,
                        "getSimStateGemini", 1);
            } catch (ReflectionException e) {
                e.printStackTrace();
                try {
                    instance.simReady = isSimReadyReflective(ctx,
                            "getSimState", 0);

                    instance.simReady2 = isSimReadyReflective(ctx,
                            "getSimState", 1);
                } catch (ReflectionException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return instance;
    }

    /**
     * Looks up a method taking one int on the runtime class of the system TelephonyManager and
     * calls it with the slot. A null return stays null, and any other object becomes its toString.
     * Every failure, such as a missing method, an invocation error or a permission error, becomes
     * a ReflectionException carrying the method name.
     */
    private static String getDeviceIdReflective(Context ctx, String methodName,
            int slot) throws
            ReflectionException {
        TelephonyManager telephony = (TelephonyManager) ctx.getSystemService(
                Context.TELEPHONY_SERVICE);
        String result = null;
        try {
            Class telephonyClass = Class.forName(telephony.getClass()
                    .getName());
            Method getSimID = telephonyClass.getMethod(methodName, int.class);
            Object simID = getSimID.invoke(telephony, slot);
            if (simID != null) {
                result = simID.toString();
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ReflectionException(methodName);
        }
    }

    /**
     * Returns true only when the returned value's text parses to an int equal to SIM_STATE_READY,
     * and a null value gives false. A non-numeric value throws NumberFormatException, which is
     * caught and rethrown as ReflectionException, sending getInstance to its next fallback.
     */
    private static boolean isSimReadyReflective(Context ctx, String methodName,
            int slot) throws ReflectionException {
        TelephonyManager telephony = (TelephonyManager) ctx.getSystemService(
                Context.TELEPHONY_SERVICE);
        try {
            Class telephonyClass = Class.forName(telephony.getClass()
                    .getName());
            Method getSimReadyMethod = telephonyClass.getMethod(methodName,
                    int.class);
            Object simState = getSimReadyMethod.invoke(telephony, slot);
            return (
                    (simState != null)
                            && (Integer.parseInt(simState.toString()) ==
                            TelephonyManager.SIM_STATE_READY)
            );
        } catch (Exception e) {
            e.printStackTrace();
            throw new ReflectionException(methodName);
        }
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceId2() {
        return this.deviceId2;
    }

    public boolean isSimReady() {
        return this.simReady;
    }

    public boolean isSimReady2() {
        return this.simReady2;
    }

    /**
     * SIM state is not consulted, so a second ID with no ready SIM still counts as dual SIM.
     */
    public boolean isDualSim() {
        return this.deviceId2 != null;
    }

    /**
     * A checked, private exception whose message is the method name that failed.
     */
    private static class ReflectionException extends Exception {
        public ReflectionException(String methodName) {
            super(methodName);
        }
    }
}
