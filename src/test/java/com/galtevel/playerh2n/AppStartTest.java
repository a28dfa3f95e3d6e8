package com.galtevel.playerh2n;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.android.exoplayer2.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends Host {

    /** The signature check stays in force; this host's certificate never passes it (onCreate would exit). */
    @Test
    public void signatureCheckRefusesThisCertificate() throws Exception {
        MApplication app = new MApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        Method check = MApplication.class.getDeclaredMethod("isSignatureValid");
        check.setAccessible(true);
        assertFalse((Boolean) check.invoke(app));
        // onCreate builds the user agent before that check, as here: it carries the app's version.
        String name = app.getString(R.string.app_name);
        assertTrue(Util.getUserAgent(app, name).startsWith(name + "/1.0 "));
    }
}
