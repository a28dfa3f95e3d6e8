/*
 * Tests LoginActivity against the local API server. It covers the statement checkbox and the saved
 * code kept in Prefs, the conditions login needs, and the spinner that swallows Back while a
 * request runs. It also covers the free test, which keeps its use count in a file on external
 * storage. External storage is mounted before each test, and storage permission is granted per
 * test through the shadow application. Every started controller is kept, so teardown can destroy
 * the activities a test left alive once pending main-looper work has run.
 */
package com.galtevel.playerh2n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevel.playerh2n.util.AppConstants;
import com.galtevel.playerh2n.util.FileStorage;
import com.galtevel.playerh2n.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The login screen and the free test, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends Host {

    /**
     * Count file at the external storage root. The free-test button creates it, and after a
     * granted trial it holds the number of tests used.
     */
    private static final String COUNT_FILE = "ANDROID_201809050805.txt";
    /**
     * Every controller made by start(), in order, so tests can reach the first one and teardown
     * can close them all.
     */
    private final List<ActivityController<LoginActivity>> controllers = new ArrayList<>();

    @Before
    public void mountExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void destroyActivities() {
        idle(); // runs ButterKnife's click re-enabling (a static flag) before the next test
        for (ActivityController<LoginActivity> c : controllers) {
            // Skips activities already destroyed and destroys the rest in lifecycle order.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    private LoginActivity start() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        controllers.add(c);
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends down and up straight to the activity, bypassing the view root that Host.remote goes
     * through.
     */
    private static void press(LoginActivity screen, int keyCode) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void statementBoxAndSavedCodeShowAgainOnNextStartAndResetClearsTheCode() {
        activate(CODE);
        LoginActivity first = start();
        // The first start shows the box unchecked; one click stores 1 under the statement key.
        assertFalse(first.statementCheck.isChecked());
        first.statementCheck.performClick();
        assertEquals(1, Prefs.getInt(AppConstants.statementCheckBoxKey, 0));

        // A second activity reads both the box state and the active code back from Prefs.
        LoginActivity next = start();
        assertTrue(next.statementCheck.isChecked());
        assertEquals(CODE, next.etCode.getText().toString());
        next.btnReset.performClick();
        assertEquals("", next.etCode.getText().toString());
        // Reset empties the field and also stores an empty active_code.
        assertEquals("", Prefs.getString("active_code"));
    }

    @Test
    public void loginNeedsTheStatementAndACode() {
        LoginActivity screen = start();
        screen.etCode.setText(CODE);
        screen.btnLogin.performClick();
        // Without the statement, login only shows the statent_alter toast, and the spinner stays
        // hidden.
        assertEquals(screen.getString(R.string.statent_alter), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.pb.getVisibility());

        ShadowToast.reset();
        // Idling lets the click debounce end so the next clicks count.
        idle();
        screen.statementCheck.performClick();
        screen.etCode.setText("");
        screen.btnLogin.performClick();
        assertEquals(View.GONE, screen.pb.getVisibility());
        // With an empty code login does nothing: no spinner and no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void whileLoadingBackIsSwallowedAndStopDropsTheAnswer() throws Exception {
        LoginActivity screen = start();
        screen.statementCheck.performClick();
        screen.etCode.setText(CODE);
        screen.btnLogin.performClick();
        assertEquals(View.VISIBLE, screen.pb.getVisibility());
        assertTrue(screen.btnLogin.getPaddingLeft() > 0); // room for the spinner at the start (left-to-right)
        press(screen, KeyEvent.KEYCODE_BACK);
        assertFalse(screen.isFinishing());

        // The activity is stopped while the request runs. About 1 s of idling follows (50 rounds
        // of 20 ms), which gives the answer time to arrive, yet no toast appears.
        controllers.get(0).pause().stop();
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
        assertNull(ShadowToast.getLatestToast());
        // Back on the screen, the dropped request leaves no spinner that swallows the keys.
        controllers.get(0).start().resume();
        assertEquals(View.GONE, screen.pb.getVisibility());
        press(screen, KeyEvent.KEYCODE_BACK);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void freeTestIsRefusedThenTheUsedCountShowsTheRenewDialog() throws Exception {
        grantStorage();
        File count = new File(Environment.getExternalStorageDirectory(), COUNT_FILE);
        LoginActivity screen = start();
        // With no count file, the click creates the file, the server refuses the trial with a
        // toast, and the small spinner is hidden again.
        screen.btnFreeTest.performClick();
        assertTrue(count.exists());
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No free trial is given by the stand-in server.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.pbFree.getVisibility());

        // One test used, written as the app writes it after a granted trial: the count alone.
        FileStorage storage = new FileStorage(screen);
        // FileStorage writes exactly the byte "1" and reads UTF-8 text back unchanged, including
        // non-ASCII letters.
        storage.writeStringToFile("1", COUNT_FILE);
        assertArrayEquals("1".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(count.toPath()));
        File text = new File(Environment.getExternalStorageDirectory(), "text.txt");
        Files.write(text.toPath(), "Gr\u00f6\u00dfe".getBytes(StandardCharsets.UTF_8));
        assertEquals("Gr\u00f6\u00dfe", storage.readFileAsString("text.txt"));
        // With one test counted, the click shows the renew dialog with the server's text and link.
        screen.btnFreeTest.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The free test has been used. Renew your subscription.\nhttp://127.0.0.1:8765/renew",
                ((TextView) dialog.findViewById(R.id.renew_text_dialog)).getText().toString());
        ImageView qr = dialog.findViewById(R.id.renew_imgview);
        // The QR image is set asynchronously, hence the wait before pressing OK, which closes the
        // dialog.
        waitUntil(() -> qr.getDrawable() != null);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void freeTestAsksForStorageAndGoesOnOnceGranted() throws Exception {
        LoginActivity screen = start();
        screen.btnFreeTest.requestFocus();
        // Without the permission, the press only requests WRITE_EXTERNAL_STORAGE, and no count
        // file is written.
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        idle();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertFalse(new File(Environment.getExternalStorageDirectory(), COUNT_FILE).exists());

        grantStorage();
        // No storage, then an empty count: nothing starts, and the button stays usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        idle();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File count = new File(Environment.getExternalStorageDirectory(), COUNT_FILE);
        Files.write(count.toPath(), " ".getBytes(StandardCharsets.UTF_8));
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        idle();
        assertNull(ShadowToast.getLatestToast());
        // Removing the count file lets the next press go on to the server, which refuses the
        // trial.
        count.delete();
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No free trial is given by the stand-in server.", ShadowToast.getTextOfLatestToast());
    }
}
