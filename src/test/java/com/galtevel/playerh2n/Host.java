package com.galtevel.playerh2n;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.galtevel.playerh2n.context.AppContextHolder;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: the app runs behind MApplication's signature check, so Robolectric's
 * Application is a plain one and the context holder is set as MApplication sets it. The API
 * stand-in runs in-process on the port that the api_base_url setting names.
 */
public abstract class Host {

    static final String CODE = "1234567890";
    private static boolean serverStarted;

    @Before
    public void setUpHost() throws Exception {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        Field master = ChannelRepository.class.getDeclaredField("daoMaster");
        master.setAccessible(true);
        if (master.get(null) != null) {
            ChannelRepository.getDaoMaster().getDatabase().close();
        }
        for (String name : new String[]{"daoSession", "daoMaster", "currentUser"}) {
            Field field = ChannelRepository.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        synchronized (Host.class) {
            if (!serverStarted) {
                try {
                    server.ApiStubServer.start(8765, new File("stubs/server/data"));
                } catch (BindException e) {
                    // The README's stand-in already serves this port.
                }
                serverStarted = true;
            }
        }
    }

    /** Lets ButterKnife's click debounce, which all tests share, re-enable clicks. */
    @After
    public void tearDownHost() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores an active code, as a login that passed the licence check would. */
    static void activate(String code) {
        Prefs.putString("active_code", code);
    }

    /** Remote keys, through the window's input path (so unhandled arrows move the focus). */
    static void remote(Activity activity, KeyEvent... events) {
        for (KeyEvent event : events) {
            activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(event);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A remote key press: down, then up. */
    static void remote(Activity activity, int key) {
        remote(activity, new KeyEvent(KeyEvent.ACTION_DOWN, key), new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    /** Runs the main looper until the condition holds (requests run on RxJava's io threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }
}
