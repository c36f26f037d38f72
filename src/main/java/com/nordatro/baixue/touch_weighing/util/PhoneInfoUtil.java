package com.nordatro.baixue.touch_weighing.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM card facts from the telephony service.
 */
public class PhoneInfoUtil {
    private final TelephonyManager telephonyManager;

    public PhoneInfoUtil(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The SIM's ICCID, or "" when there is no SIM or the app may not read it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIccid() {
        try {
            String iccid = telephonyManager.getSimSerialNumber();
            return iccid == null ? "" : iccid;
        } catch (SecurityException e) {
            return "";
        }
    }
}
