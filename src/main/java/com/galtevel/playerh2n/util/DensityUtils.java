package com.galtevel.playerh2n.util;

import android.util.DisplayMetrics;

import com.galtevel.playerh2n.context.AppContextHolder;

/**
 * Converts dp to pixels and reports the screen size, each read from the app context's current
 * display metrics.
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return AppContextHolder.appContext.getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5, plus 0.5 is
        // 5.0, cast to 5.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
