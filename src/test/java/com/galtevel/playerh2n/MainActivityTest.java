/*
 * Starts MainActivity the way the app does. RequestAllChanActivity loads the catalogue from the
 * local API server and finishes, and the intent it started launches the player. Tests then drive
 * the player with remote keys and EventBus messages and check the info overlay, number entry, the
 * menu and category popup, the film controller on both players, the volume dialog, and guide times
 * across time zones. idleFor moves the looper clock, so timed steps such as the 2 s number pick or
 * the 3 s volume dialog run without real waiting.
 */
package com.galtevel.playerh2n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtevel.playerh2n.model.*;
import com.galtevel.playerh2n.util.AppConstants;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.util.Prefs;
import com.galtevel.playerh2n.widget.VoiceAndLightProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The player screen, started behind the licence check after the catalogue load. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Host {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void loadCatalogueAndStart() throws Exception {
        // Media take 1 s to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 1000));
        activate(CODE);
        // Waits until the loader finishes. The intent it started is then given to MainActivity
        // unchanged, so the player starts with whatever that intent carries.
        ActivityController<RequestAllChanActivity> load = Robolectric.buildActivity(RequestAllChanActivity.class).setup();
        waitUntil(() -> load.get().isFinishing());
        Intent next = shadowOf(load.get()).getNextStartedActivity();
        // The loader is destroyed before the player is built, so only one activity stays alive
        // during the test.
        load.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true);
        main = controller.get();
    }

    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    private void key(int code) {
        remote(main, code);
    }

    /**
     * Advances the main looper clock by ms, running every task due up to then; idleFor(0) runs
     * only what is already due.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The shown CategoryPopup window, or null. */
    private View popup() {
        // Runs due tasks first so a popup just shown or dismissed is reflected. Then it returns
        // the first window root that holds option_content and is both attached and shown.
        idleFor(0);
        ShadowWindowManagerImpl wm = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.option_content) != null && v.isAttachedToWindow() && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void liveChannelOverlayKeysMenuAndCategoryPopup() throws Exception {
        // Default channel, loading view until prepared, overlay with EPG.
        assertEquals("News 24", text(main.infoView, R.id.tv_title));
        assertTrue(main.infoView.isShown() && main.loadingView.isShown());
        idleFor(1000);
        assertEquals(View.GONE, main.loadingView.getVisibility());
        waitUntil(() -> text(main.infoView, R.id.tv_current_time).length() > 0);

        // Digits build a number, picked 2 s after the last one.
        key(KeyEvent.KEYCODE_2);
        assertEquals("2", main.tvNum.getText().toString());
        idleFor(2000);
        assertEquals("World Report", text(main.infoView, R.id.tv_title));
        assertEquals("World Report", Prefs.getString("last_channel"));
        main = controller.recreate().windowFocusChanged(true).get(); // a new start plays the last channel
        assertEquals("World Report", text(main.infoView, R.id.tv_title));

        // Up moves to the next channel, Business Today; two downs go back through World Report to
        // News 24.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("Business Today", text(main.infoView, R.id.tv_title));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("News 24", text(main.infoView, R.id.tv_title));

        // Menu shows SUBMenuView; its live panel loads the categories.
        assertNull(popup());
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, main.mMenuView.getVisibility());
        // The category data arrives asynchronously, so the test waits for it before pressing Back.
        waitUntil(() -> main.mMenuView.getOptionData() != null);
        idleFor(200); // the list takes the focus at the playing channel
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, main.mMenuView.getVisibility());

        // Left/right on live opens the popup on the current category (Kids, News, Sports).
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        View popup = popup();
        assertNotNull(popup);
        assertEquals("News", text(popup, R.id.option_content));
        // The key goes straight to the right_option view rather than through the window.
        popup.findViewById(R.id.right_option).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("Sports", text(popup, R.id.option_content));
        // Index 2 is Sports in the sorted order Kids, News, Sports, and the menu's option data
        // follows the popup.
        assertEquals(2, main.mMenuView.getOptionData().getCurrentIndex());

        // A section item of the popup (Films and series) opens the menu on that section.
        popup.findViewById(R.id.menu_two).performClick();
        assertNull(popup());
        assertEquals(View.VISIBLE, main.mMenuView.getVisibility());
        // contentType 1 marks the films and series section.
        assertEquals(1, AppConstants.contentType);
        waitUntil(() -> main.mMenuView.getOptionData() != null
                && main.mMenuView.getOptionData().getCategories().get(0).getCategoryName().equals("Films"));
    }

    @Test
    public void filmWithMediaControllerDecoderSwitchAndVolume() throws Exception {
        // Type 1 with a VOD channel plays a film: the live info overlay stays hidden while the
        // loading view shows.
        EventBus.getDefault().post(new ChanAndVodMessage(1, null, ChannelRepository.findVodChanByTitle("Night Convoy")));
        assertTrue(!main.infoView.isShown() && main.loadingView.isShown());
        idleFor(1000);
        assertEquals(View.GONE, main.loadingView.getVisibility());
        // The 60000 ms duration is shown as minutes and seconds, 01:00.
        assertEquals("01:00", text(main.cv, R.id.tv_total));

        // Right seeks 5 s forward through the controller, left back again, the rewind button too.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.VISIBLE, main.cv.getVisibility());
        assertEquals("00:05", text(main.cv, R.id.tv_current));
        idleFor(600);
        assertEquals("00:05", text(main.cv, R.id.tv_current));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        idleFor(600);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        idleFor(600);
        // Trace: right gives 00:05, right 00:10, left 00:05, and the rewind button then returns to
        // 00:00.
        assertEquals("00:05", text(main.cv, R.id.tv_current));
        main.cv.findViewById(R.id.iv_previous).performClick();
        idleFor(600);
        assertEquals("00:00", text(main.cv, R.id.tv_current));

        // Play/pause toggles the player; the button icon follows it.
        ImageView play = main.cv.findViewById(R.id.iv_play);
        // The icon is checked through the resource id that its drawable was created from.
        assertEquals(R.drawable.vod_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        idleFor(500);
        assertEquals(R.drawable.vod_start_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // With decoder 1 (the settings panel's) a film plays on the ijk player, with the same controller.
        Prefs.putInt("decoder", 1);
        EventBus.getDefault().post(new ChanAndVodMessage(1, null, ChannelRepository.findVodChanByTitle("Night Convoy")));
        assertNotNull(ReflectionHelpers.getField(main, "ijkPlayer"));
        idleFor(1000);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        idleFor(600);
        assertEquals("00:05", text(main.cv, R.id.tv_current));

        // Volume keys show the volume dialog at the stream's level.
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream to 5 and then presses volume up. The bar must show whatever level
        // the stream reached and its maximum, and the dialog closes after 3 s.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceAndLightProgressDialog && dialog.isShowing());
        ProgressBar bar = dialog.findViewById(R.id.progress_bar);
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.getProgress());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        idleFor(3000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void overlayShowsTheProgrammeOnAirThenTheNextInTheDeviceZone() throws Exception {
        // The guide is fetched again (RefashEPGMessage), saved, and shown.
        ChannelRepository.clearEpgData();
        EventBus.getDefault().post(new RefashEPGMessage(1));
        waitUntil(() -> ChannelRepository.getEpgProgrammes("News 24") != null
                && text(main.infoView, R.id.tv_current_time).length() > 0);

        // XMLTV times carry their own offsets, east and west of UTC.
        long now = System.currentTimeMillis() / 60000 * 60;
        EpgResult guide = new EpgResult();
        guide.channelInfolist = Arrays.asList(new EpgChannelInfo(null, "n24", "News 24"));
        // The programmes ran from 90 to 30 min ago, run from 30 min ago to 30 min ahead, and run
        // from 30 to 90 min ahead. Start and stop carry different offsets, so each time must be
        // parsed with its own offset.
        guide.programmeInfoList = Arrays.asList(programme(now - 5400, "+0530", now - 1800, "-0500", "Ended"),
                programme(now - 1800, "-0500", now + 1800, "+0530", "On air"),
                programme(now + 1800, "+0000", now + 5400, "-0330", "Next"));
        ChannelRepository.saveEpgResult(guide);
        TimeZone zone = TimeZone.getDefault();
        try {
            // One zone east and one west of UTC; both must show the on-air and next programmes in
            // the device's zone.
            for (String id : new String[]{"Asia/Kolkata", "America/Sao_Paulo"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                main.infoView.setData(ChannelRepository.findChanByTitle("News 24"));
                assertEquals(range(now - 1800, now + 1800) + "\u3000On air", text(main.infoView, R.id.tv_current_time));
                assertEquals(range(now + 1800, now + 5400) + "\u3000Next", text(main.infoView, R.id.tv_next_time));
            }
        } finally {
            // Restores the default zone so later tests are not run in a changed zone.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Builds a programme on channel id n24, the id given to News 24 in the channel info above.
     */
    private static EpgProgrammeInfo programme(long start, String startZone, long stop, String stopZone, String title) {
        return new EpgProgrammeInfo(null, xmltv(start, startZone), xmltv(stop, stopZone), "n24", title, "");
    }

    /**
     * Formats epoch seconds at a fixed GMT offset: 0 with "+0530" gives "19700101053000 +0530".
     */
    private static String xmltv(long seconds, String offset) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT" + offset));
        return format.format(new Date(seconds * 1000));
    }

    /** Start and end in the device's zone. */
    private static String range(long start, long end) {
        // Formats in the default zone current at call time, so calling it inside the loop after
        // setDefault uses the zone under test, e.g. "09:30--10:30".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        return format.format(new Date(start * 1000)) + "--" + format.format(new Date(end * 1000));
    }
}
