/*
 * Opens LoginActivity, ticks statementCheck, types CODE and presses login. It then waits for a
 * toast and expects the wrong-code message.
 */
package com.galtevel.playerh2n;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The README's "run the app in its host": LoginActivity, a code typed and sent to the licence check. */
@RunWith(RobolectricTestRunner.class)
public class RunAppTest extends Host {

    @Test
    public void runLoginScreen() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity screen = controller.get();
        screen.statementCheck.performClick();
        screen.etCode.setText(CODE);
        screen.btnLogin.performClick();
        // This waits for any toast at all, so the assertion below reads whichever toast was shown
        // last.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        System.out.println("Screen shows: " + ShadowToast.getTextOfLatestToast());
        assertEquals("Your code is wrong. Please check it.", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
