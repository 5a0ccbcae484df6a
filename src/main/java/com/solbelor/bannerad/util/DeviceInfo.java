/*
 * Returns an identifier for the device. It tries the telephony device id first, then the
 * ro.serialno system property read by reflection, whose default is unknown, and finally an empty
 * string. Every failure is swallowed, so callers always get a non-null string and never an
 * exception.
 */
package com.solbelor.bannerad.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public final class DeviceInfo {
    public static final String getDeviceSerial(final Context context) {
        String deviceId = getTelephonyDeviceId(context);
        if (deviceId == null || deviceId.length() == 0) {
            // fall back to the hidden system property holding the serial number
            try {
                // Method.invoke ignores the receiver for a static method, so passing the Class
                // object in place of an instance works.
                Class<?> c =
                        Class.forName("android.os.SystemProperties");
                Method get =
                        c.getMethod("get", String.class, String.class);

                deviceId =
                        (String) get.invoke(c, "ro.serialno", "unknown");
                if (deviceId == null) {
                    deviceId = "";
                }
            } catch (Exception ignored) {
                deviceId = "";
            }
        }
        return deviceId;
    }

    private static String getTelephonyDeviceId(final Context context) {
        String deviceId="";

        try {
            TelephonyManager mTelephonyMgr =
                    (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service, a missing permission or a null id all end as an empty string,
            // which sends getDeviceSerial on to the serial property.
            deviceId = mTelephonyMgr.getDeviceId();
            if (deviceId == null) {
                deviceId = "";
            }
        } catch (Exception ignored) {
            deviceId = "";
        }
        return deviceId;
    }
}
