/*
 * Robolectric tests of DeviceIdUtils.getDeviceIdOrFallback, which should read the ids of slots 0
 * and 1 from the TelephonyManager and join them with a comma. Each test first clears DeviceInfo's
 * kept instance and grants READ_PHONE_STATE. It then sets on the shadow TelephonyManager only the
 * slot ids or the permission answer it needs.
 */
package com.selletor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilsTest {

    private Application app;
    private TelephonyManager telephony;

    /** DeviceInfo keeps the first ids it reads for the whole process; a test that reads them starts afresh. */
    public static void resetDeviceInfo() throws Exception {
        Field instance = DeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // instance is a static field, so set takes null as its target object; the next read of the
        // ids then starts from nothing kept.
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetDeviceInfo();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void bothSlotsAnswer() {
        shadowOf(telephony).setDeviceId(0, "351111111111111");
        shadowOf(telephony).setDeviceId(1, "352222222222222");
        assertEquals("351111111111111,352222222222222", DeviceIdUtils.getDeviceIdOrFallback(app));
    }

    @Test
    public void onlyTheFirstSlotAnswers() {
        shadowOf(telephony).setDeviceId(0, "351111111111111");
        // A slot with no id set shows as the text null after the comma.
        assertEquals("351111111111111,null", DeviceIdUtils.getDeviceIdOrFallback(app));
    }

    @Test
    public void platformRefusingTheIdsLeavesBothSlotsEmpty() {
        shadowOf(telephony).setReadPhoneStatePermission(false);
        // When the platform refuses the ids, the expected text is a comma and a space with no id
        // on either side, unlike the null text of an unset slot.
        assertEquals(", ", DeviceIdUtils.getDeviceIdOrFallback(app));
    }
}
