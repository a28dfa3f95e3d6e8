package com.galtevel.playerh2n.util;

public class ClickThrottle {
    private long lastCallMs = 0;

    /**
     * Shared by every caller of isSharedRapidCall across the process.
     */
    private static long sharedLastCallMs = 0;

    /**
     * isSharedRapidCall: manage static variable which share globally.
     *
     * @param intervalThresholdMs threshold of interval for rapid call
     * @return whether this functional call is rapid
     */
    public static boolean isSharedRapidCall(long intervalThresholdMs) {
        // The call time is recorded even when the call counts as rapid. Calls that keep arriving
        // closer together than the threshold therefore stay rapid.
        boolean isRapid = (System.currentTimeMillis() - sharedLastCallMs < intervalThresholdMs);
        sharedLastCallMs = System.currentTimeMillis();
        return isRapid;
    }
    /**
     * After a reset, the next isRapidCall returns false for any threshold shorter than the current
     * epoch time.
     */
    public void reset() {
        lastCallMs = 0;
    }
    /**
     * isRapidCall: manage instance variable which share only with caller.
     *
     * @param intervalThresholdMs threshold of interval for rapid call
     * @return whether this functional call is rapid
     */
    public boolean isRapidCall(long intervalThresholdMs) {
        boolean isRapid = (System.currentTimeMillis() - lastCallMs < intervalThresholdMs);
        lastCallMs = System.currentTimeMillis();
        return isRapid;
    }
}
