/*
 * Answers two questions from the current resource Configuration: the layout direction, and whether
 * the UI mode type is television.
 */
package com.galtevel.playerh2n.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public class LayoutUtil {

    public static boolean isRtl(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Any direction other than RTL, including unexpected values, counts as left-to-right.
        switch (config.getLayoutDirection()) {
            case View.LAYOUT_DIRECTION_LTR:
                return false;
            case View.LAYOUT_DIRECTION_RTL:
                return true;
            default:
                return false;
        }
    }

    public static boolean isTvDevice(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        // The mask keeps only the type bits of uiMode and drops the night-mode bits, so a TV in
        // night mode still matches.
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
