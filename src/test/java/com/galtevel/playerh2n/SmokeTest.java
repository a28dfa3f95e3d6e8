package com.galtevel.playerh2n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;

import com.galtevel.playerh2n.util.AppConstants;
import com.galtevel.playerh2n.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest extends Host {

    @Test
    public void loginIsRefusedByTheLicenceServer() throws Exception {
        Prefs.putInt(AppConstants.statementCheckBoxKey, 1);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.etCode.setText(CODE);
        ((Button) activity.findViewById(R.id.btn_login)).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        System.out.println("TOAST: " + ShadowToast.getTextOfLatestToast());
    }
}
