/*
 * Tests the Settings panels by key presses on a MainActivity started with CODE active, an
 * active_msg pref stored and live categories and channels already fetched. openRow walks the menu
 * to a Settings row and returns the panel shown beside it. Each test then presses keys inside that
 * panel and checks prefs, dialogs, started intents and the player's views.
 * AppConstants.contentType is static, so it is reset before every test; openRow depends on it
 * starting below 3.
 */
package com.galtevel.playerh2n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galtevel.playerh2n.network.ApiClient;
import com.galtevel.playerh2n.util.AppConstants;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.util.Prefs;
import com.galtevel.playerh2n.widget.FontSetView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/** The settings panels, opened with D-pad keys from the player screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Host {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startPlayer() throws Exception {
        // Every media source reports a 60000 ms duration with no preparation delay, so the players
        // can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppConstants.contentType = -1;
        activate(CODE);
        // as LoginActivity keeps it: expiry seconds==renew msg==link==qr image==reseller
        Prefs.putString("active_msg", "1893499200==msg==link==qr==1");
        AtomicBoolean loaded = new AtomicBoolean();
        // flatMap requests all live channels only after the categories arrive. The wait ends when
        // the channels are emitted, so MainActivity opens with data loaded.
        ApiClient.getLiveCategoriesByCode(CODE).flatMap(cats -> ApiClient.getAllLiveChannels(CODE))
                .subscribe(chans -> loaded.set(true));
        waitUntil(loaded::get);
        // Window focus is given after setup so key events reach the activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
    }

    @After
    public void close() throws Exception {
        controller.pause().stop().destroy();
    }

    private void press(int key) {
        remote(activity, key);
    }

    /**
     * Menu (it opens on Live at the playing channel once that has loaded), up to the root menu,
     * right to Settings, down to the row; returns the panel beside the menu (or null).
     */
    private ViewGroup openRow(int row) throws Exception {
        press(KeyEvent.KEYCODE_MENU);
        ViewGroup left = (ViewGroup) activity.mMenuView.getChildAt(0);
        // The left column is ready once it holds three entries. The short idle then lets focus
        // settle on the playing channel.
        waitUntil(() -> left.getChildCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // At most three presses up, stopping early once the first entry has focus.
        for (int i = 0; i < 3 && !left.getChildAt(0).hasFocus(); i++) {
            press(KeyEvent.KEYCODE_DPAD_UP);
        }
        // Each right press advances contentType. It reaches 3 on Settings.
        while (AppConstants.contentType < 3) {
            press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // row + 1 presses down: row 0 takes one press, row 6 takes seven.
        for (int i = 0; i <= row; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        return (ViewGroup) activity.mMenuView.getChildAt(1);
    }

    private static String text(ViewGroup panel, int child) {
        return ((TextView) panel.getChildAt(child)).getText().toString();
    }

    @Test
    public void softwareUpdateShowsTheVersionAndOffersTheDownloadToTheInstaller() throws Exception {
        ViewGroup panel = openRow(0);
        waitUntil(() -> text(panel, 0).length() > 0);
        assertEquals("1.1", text(panel, 0));
        assertEquals("Stand-in update: faster channel switching.", text(panel, 1));

        // Right moves into the panel and center starts the download. The wait ends when the
        // install intent is started.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        InputStream apk = activity.getContentResolver().openInputStream(install.getData());
        int size = 0;
        while (apk.read() != -1) {
            size++;
        }
        // The downloaded file is read byte by byte through its content URI and must be 65536 bytes
        // long.
        assertEquals(65536, size);
        ProgressBar progress = (ProgressBar) panel.getChildAt(3);
        assertEquals(100, progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void daysRemainingAndTutorialShowTheirText() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The expiry is formatted in the default zone, so it is fixed to UTC for a stable text.
        // The finally block restores the zone for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            ViewGroup days = openRow(1);
            assertEquals("Active code: " + CODE, text(days, 0));
            assertEquals("Expiry date: 2030-01-01 12:00:00", text(days, 1));
        } finally {
            TimeZone.setDefault(zone);
        }

        // One more press down moves from row 1 to row 2, the tutorial.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        ViewGroup tutorial = (ViewGroup) activity.mMenuView.getChildAt(1);
        assertEquals(activity.getString(R.string.use_tutorial_text), text(tutorial, 0));
    }

    @Test
    public void factoryResetAsksThenClearsTheDatabaseAndPrefsAndOpensLogin() throws Exception {
        openRow(3);
        // The first center press only opens the confirm dialog. No closes it and leaves the code
        // and the category rows untouched.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(CODE, Prefs.getString("active_code"));
        assertFalse(ChannelRepository.getCatsByParentId(200).isEmpty());

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fl_result).getVisibility());
        assertTrue(ChannelRepository.getCatsByParentId(200).isEmpty());
        assertEquals("", Prefs.getString("active_code"));
        // The Login start is delayed, so the looper is run 2 seconds ahead before checking it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoStartBoxIsKeptAndStartsTheAppAtBootOnlyWhenSet() throws Exception {
        ViewGroup panel = openRow(4);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right focuses the box and each center press toggles it and writes auto_start as "1" or
        // "0".
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(((CheckBox) panel.getChildAt(0)).isChecked());
        assertEquals("1", Prefs.getString("auto_start"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the looper delivers the broadcast. The boot receiver starts LoginActivity only
        // while auto_start is "1".
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), start.getComponent().getClassName());

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("0", Prefs.getString("auto_start"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void fontSizeIsAppliedByThePlayerAndShownAgain() throws Exception {
        openRow(5);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // Down then center picks the second size option, stored as size "1.15f".
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("1.15f", Prefs.getString("size"));
        // The 500 ms idle lets the activity recreate and store tv_size. controller.get() is read
        // again because recreation gives a new instance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("2", Prefs.getString("tv_size"));
        activity = controller.get();
        assertEquals(1.15f, activity.getResources().getConfiguration().fontScale, 0.001f);

        // the recreated screen's menu opens again on Settings
        press(KeyEvent.KEYCODE_MENU);
        // The menu reopens on Settings, so six presses down reach row 5 without walking the
        // columns again.
        for (int i = 0; i <= 5; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        FontSetView panel = (FontSetView) activity.mMenuView.getChildAt(1);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        ImageButton large = panel.findViewById(R.id.larg_box);
        assertTrue(large.isFocused());
        // The focused large box shows the cb_bg_f drawable.
        assertEquals(R.drawable.cb_bg_f, shadowOf(large.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void screenSizeAndDecoderAreKeptAndAppliedByThePlayer() throws Exception {
        ViewGroup screen = openRow(6);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Two presses down then center select three_check, stored as screen_size 2. The surface is
        // resized to a ratio of 16/9, about 1.78, within 0.01.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(((RadioButton) screen.findViewById(R.id.three_check)).isChecked());
        assertEquals(2, Prefs.getInt("screen_size", 0));
        SurfaceView surface = (SurfaceView) activity.mVideoView.getChildAt(0);
        ViewGroup.LayoutParams params = surface.getLayoutParams();
        assertEquals(16f / 9, (float) params.width / params.height, 0.01f);

        // Left returns to the menu, down moves to the decoder row, and right, down and center pick
        // decoder 1. After that only the ijk player exists.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, Prefs.getInt("decoder", 0));
        assertNull(field("exoPlayer"));
        assertNotNull(field("ijkPlayer"));
    }

    private Object field(String name) throws Exception {
        // Reads a private MainActivity field from the current activity instance through
        // reflection.
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }
}
