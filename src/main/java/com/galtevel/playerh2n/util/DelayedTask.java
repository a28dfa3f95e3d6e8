/*
 * Keeps at most one pending Runnable per instance on the main thread. postDelayed cancels the
 * previous task before scheduling the new one, so after rapid calls only the last runs.
 */
package com.galtevel.playerh2n.util;

import android.os.Handler;
import android.os.Looper;

public class DelayedTask {
    /**
     * Static, so all instances post to one main-thread Handler; removeCallbacks removes only this
     * instance's runnable.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable pendingTask;

    public void cancelPending() {
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
    }

    public void postDelayed(Runnable r, long delay) {
        cancelPending();
        pendingTask = r;
        mainHandler.postDelayed(r, delay);
    }
}
