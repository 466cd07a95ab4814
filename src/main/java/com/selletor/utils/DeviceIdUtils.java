/*
 * Builds a comma-joined string of this phone's device identifiers, and wraps text in a custom
 * typeface span. getDeviceIdOrFallback first asks the DeviceInfo cache for both slot IDs. It falls
 * back to getDeviceIds, which reads TelephonyManager directly, when either ID is null or
 * DeviceInfo throws.
 */
package com.selletor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;

public class DeviceIdUtils {

  /**
   * The whole text, from 0 to its length, gets one CustomTypefaceSpan built from the
   * "p_regular.ttf" name and the given color. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later
   * at either edge outside the span.
   */
  public static SpannableString applyFontSpan(Context context, String text,
      int color) {
    SpannableString spanString = new SpannableString(text);
    CustomTypefaceSpan span = new CustomTypefaceSpan(context,
        "p_regular.ttf", color);
    spanString.setSpan(span, 0, spanString.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spanString;
  }

  @SuppressLint("MissingPermission")
  public static String getDeviceIds(Context context) {
    TelephonyManager tMgr = ((TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE));
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        DebugLog
            .log("IMEI", "Device Id: " + tMgr .getDeviceId(0) + "," + tMgr .getDeviceId(1));
          return tMgr .getDeviceId(0) + "," + tMgr .getDeviceId(1);
      } else {
        DebugLog.log("IMEISingle", "Device Id: " + tMgr.getDeviceId());
          return tMgr.getDeviceId() + ", ";
      }

    } catch (Exception e) {
        e.printStackTrace();
        DebugLog.log("IMEIExe", "Device Id: " + e);
        return ", ";
    }
  }

  /**
   * A non-null pair yields "a,b" with no space. DeviceInfo never refreshes, so a device whose
   * second ID was null at first lookup routes every call to getDeviceIds.
   */
  public static String getDeviceIdOrFallback(Context context) {
    try{
      DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
      String imei1 = deviceInfo.getDeviceId();
      String imei2 = deviceInfo.getDeviceId2();

        DebugLog.log("IMEIHack", imei1 + " : " + imei2 + " IS DUEL SIM: " + deviceInfo.isDualSim());

        if(imei1 != null && imei2 != null) {
        return imei1 + "," + imei2;
      } else {
          return getDeviceIds(context);
      }
    } catch (Exception e) {
      e.printStackTrace();
        return getDeviceIds(context);
    }

  }
}
