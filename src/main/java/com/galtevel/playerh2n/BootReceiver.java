package com.galtevel.playerh2n;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtevel.playerh2n.util.Prefs;

/**
 * Starts the app at boot when the auto start box (AutoStartView, "auto_start") is set.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && "1".equals(Prefs.getString("auto_start"))) {
            Intent start = new Intent(context, LoginActivity.class);
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
        }
    }
}
