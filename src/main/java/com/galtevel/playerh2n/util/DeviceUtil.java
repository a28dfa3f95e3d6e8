/*
 * Reads device identity and locale values. It gets the wlan0 MAC address by running cat on its
 * sysfs file, the telephony device id with Build.ID as a fallback, and the current language code
 * with "en" as a default.
 */
package com.galtevel.playerh2n.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Locale;

public class DeviceUtil {

    /**
     * Returns the first output line, trimmed, or null if the command prints nothing or an
     * IOException occurs.
     */
    public static String getWlanMacAddress() {
        String macSerial = null;
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // The loop ends after the first non-null line or at end of stream.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // A null TelephonyManager also ends up in the catch, because the call that would throw is
        // inside the try.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;

        try {
            // getDeviceId throws a SecurityException when the phone-state permission is missing;
            // any exception falls back to Build.ID. A null return is passed through unchanged.
            deviceId = tm.getDeviceId();
        } catch (Exception ex) {
            deviceId = Build.ID;
        }
        Logger.debug("device id "+deviceId);
        return deviceId;
    }

    public static String getLanguageCode() {
        Locale current;
        // From API 24 the first entry of the user's locale list is used; earlier versions use the
        // default JVM locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            current = LocaleList.getDefault().get(0);
        } else {
            current = Locale.getDefault();
        }

        // An empty language falls through to "en".
        if (!TextUtils.isEmpty(current.getLanguage())) {
            return current.getLanguage().trim();
        }

        return "en";
    }
}
