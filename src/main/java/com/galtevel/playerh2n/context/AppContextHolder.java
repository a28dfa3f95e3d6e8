/*
 * Keeps one process-wide Context in a static field, which ApiClient reads for its URL fallback.
 */
package com.galtevel.playerh2n.context;

import android.content.Context;

public class AppContextHolder {
    public static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
