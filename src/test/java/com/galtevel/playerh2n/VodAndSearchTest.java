/*
 * Runs MainActivity under Robolectric on a landscape TV screen and steers its menu with remote
 * keys. Before each test it activates the code, waits for five ApiClient catalogue loads, builds
 * the activity, opens the menu and climbs to the root with Up. key() sends each press and then
 * settles, so io-thread reads reach the UI before the next press. texts() reads back what a view
 * shows. The Played subscriber on the default EventBus records each title the menu asks to play,
 * so tests can check the VOD or live list.
 */
package com.galtevel.playerh2n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevel.playerh2n.model.ChanAndVodMessage;
import com.galtevel.playerh2n.model.VodChan;
import com.galtevel.playerh2n.network.ApiClient;
import com.galtevel.playerh2n.util.AppConstants;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.util.Prefs;
import com.galtevel.playerh2n.widget.LockPasswordView;
import com.galtevel.playerh2n.widget.SUBMenuView;
import com.galtevel.playerh2n.widget.VodSeriesView;
import com.galtevel.playerh2n.widget.media.SearchChanView;
import com.galtevel.playerh2n.widget.media.VodListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The VOD menu (Films and Series) and Search, driven by keys and clicks on MainActivity's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
public class VodAndSearchTest extends Host {

    /** Records what the menu asks the player to play. */
    public static class Played {
        /**
         * VOD titles, in the order their messages arrive.
         */
        final List<String> vod = new ArrayList<>();
        /**
         * Live channel titles, in arrival order.
         */
        final List<String> live = new ArrayList<>();

        @Subscribe
        public void on(ChanAndVodMessage m) {
            // Type 1 carries a VodChan; every other type is read through chan and counted as live.
            if (m.type == 1) vod.add(m.vodChan.channelTitle); else live.add(m.chan.channelTitle);
        }
    }

    /**
     * Kept so closePlayer can pause, stop and destroy the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SUBMenuView menu;
    /**
     * JUnit builds a new test object for each test, so each test starts with empty lists.
     */
    private final Played played = new Played();

    @Before
    public void openPlayer() throws Exception {
        // Every data source reports a 60000 ms duration and no preparation delay, so playback can
        // start without a real stream.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // These are static fields, so values left by an earlier test in the same JVM are reset
        // here.
        AppConstants.contentType = -1;
        AppConstants.optionStepPending = false;
        activate(CODE);
        // A one-element array lets the lambdas count; waitUntil expects one emission from each of
        // the five loads.
        int[] done = {0};
        ApiClient.getLiveCategoriesByCode(CODE).subscribe(x -> done[0]++);
        ApiClient.getAllLiveChannels(CODE).subscribe(x -> done[0]++);
        ApiClient.getVodCategories(CODE, 202L, 202L).subscribe(x -> done[0]++);
        ApiClient.getSeriesCategories(CODE, 201L, 201L).subscribe(x -> done[0]++);
        ApiClient.getAllVodChannels(CODE).subscribe(x -> done[0]++);
        waitUntil(() -> done[0] == 5);
        // Window focus is given so the activity receives key events.
        controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
        menu = activity.findViewById(R.id.menu_view);
        EventBus.getDefault().register(played);
        key(KeyEvent.KEYCODE_MENU);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // it opens on the playing channel
        // The root menu row is the first child of the menu's first column.
        View root = ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
        assertFalse(root.hasFocus());
        // At most eight Ups; the loop stops as soon as the root holds focus, however deep the
        // playing channel sat.
        for (int i = 0; i < 8 && !root.hasFocus(); i++) {
            key(KeyEvent.KEYCODE_DPAD_UP);                             // Up climbs to the root menu
        }
        assertTrue(root.hasFocus());
    }

    @After
    public void closePlayer() {
        // Unregistered before the activity is destroyed, so later posts on the shared bus cannot
        // reach this test's lists.
        EventBus.getDefault().unregister(played);
        controller.pause().stop().destroy();
    }

    /**
     * Each code is sent and settled before the next, so focus moves caused by one key are in place
     * when the next arrives.
     */
    private void key(int... codes) throws InterruptedException {
        for (int code : codes) {
            remote(activity, code);
            settle();
        }
    }

    /** Lets the database reads on io threads land. */
    private static void settle() throws InterruptedException {
        // Five rounds of idle plus 20 ms sleep give background threads about 100 ms to post their
        // results to the main looper.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A held centre key: the remote repeats it; the 30th press after the first is the long press. */
    private void holdEnter() throws InterruptedException {
        Thread.sleep(600); // the previous press is over (ChanViewNew times presses by the wall clock)
        for (int i = 0; i <= 30; i++) {
            // The last argument is the repeat count, so the events run from 0 to 30 with no
            // ACTION_UP between them.
            remote(activity, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, i));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the tree depth-first in child order, so the list keeps on-screen order; an EditText
     * counts too, being a TextView.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Waits for the film info (get_vod_info) in the dialog, checks it, and plays with Enter. */
    private void filmDialogPlays(String title, String date, String cast, String plot) throws InterruptedException {
        // The dialog can show before the info arrives, so the wait is for the plot text and not
        // just for a showing dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(plot));
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList(title, date, cast)));
        assertEquals("pw1234", Prefs.getString(CODE)); // the code's password from getcode, kept
        // Enter on the dialog asks for playback; the dialog must be gone once the title reaches
        // the VOD list.
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> played.vod.contains(title));
        assertFalse(info.isShowing());
    }

    @Test
    public void filmCategoryListsItsFilmsAndAFilmOpensItsInfoAndPlaysOnEnter() throws Exception {
        key(KeyEvent.KEYCODE_DPAD_RIGHT);                          // root menu: Live -> VOD
        // The first column lists the Films heading followed by its categories.
        assertTrue(texts(menu.getChildAt(0)).containsAll(Arrays.asList("Films", "Action", "Comedy", "Documentary")));
        key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN); // options row, then the first category
        // A second child means the film list for the focused category has opened beside it.
        waitUntil(() -> menu.getChildCount() == 2);
        VodListView films = (VodListView) menu.getChildAt(1);
        List<String> shown = texts(films);
        assertTrue(shown.containsAll(Arrays.asList("Last Bridge", "Night Convoy")));
        // A film from another category must not appear.
        assertFalse(shown.contains("The Wrong Wedding"));
        // Right enters the film list, Down moves to the second film, and Enter opens its info
        // dialog.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER);
        filmDialogPlays("Night Convoy", "2016-03-11", "Rick Malone, Sara Venn",
                "A trucker agrees to one last night run across the border.");
        // Exactly one VOD play, so the film did not start twice.
        assertEquals(Arrays.asList("Night Convoy"), played.vod);
    }

    @Test
    public void seriesShowsItsInfoSeasonsAndEpisodesAndPlaysTheChosenEpisode() throws Exception {
        // Adds episode 10 to season 1. A text sort would order the episodes 1, 10, 2, 3, so this
        // row shows whether they sort by number.
        ChannelRepository.getDaoSession().getVodChanDao().insert(new VodChan(null, 6010, "Harbour Watch S1 E10", 301L,
                "series", "1", "10", false, false, "http://127.0.0.1:8765/stream/series/6010.mp4"));
        key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT); // Films wraps to Series
        assertTrue(texts(menu.getChildAt(0)).containsAll(Arrays.asList("Series", "Harbour Watch", "Mountain Rescue")));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // The series info loads after the view appears, so the wait is for its plot text.
        waitUntil(() -> menu.getChildCount() == 2
                && texts(menu.getChildAt(1)).contains("A coast guard crew keeps a busy harbour safe through storms and smugglers."));
        VodSeriesView series = (VodSeriesView) menu.getChildAt(1);
        List<String> shown = texts(series);
        assertTrue(shown.containsAll(Arrays.asList("Harbour Watch", "Ada Brenner, Tom Oakes", "S1", "S2")));
        // The run from "1" to "10" must read 1, 2, 3, 10, which proves numeric episode order.
        assertEquals(Arrays.asList("1", "2", "3", "10"), shown.subList(shown.indexOf("1"), shown.indexOf("10") + 1));
        // into the episodes, up to the seasons, next season, down to its episodes, second episode, play
        key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        // Only the chosen episode, the second of season 2, was played.
        assertEquals(Arrays.asList("Harbour Watch S2 E2"), played.vod);
    }

    private SearchChanView search(String text) throws InterruptedException {
        // From Live, four Rights reach Search.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);   // Search, into its box
        // The search view is the second child of the first column.
        SearchChanView view = (SearchChanView) ((ViewGroup) menu.getChildAt(0)).getChildAt(1);
        EditText box = view.findViewById(R.id.search_ed);
        assertTrue(box.isFocused());
        // The search runs from the box's text, with no key press needed.
        box.setText(text);
        return view;
    }

    private static ListView results(SearchChanView view) {
        // The results list is the first child of chan_content.
        return (ListView) ((ViewGroup) view.findViewById(R.id.chan_content)).getChildAt(0);
    }

    @Test
    public void searchFromTwoCharactersFindsChannelsSeriesAndFilmsEachOpenedByItsType() throws Exception {
        SearchChanView view = search("i");
        settle();
        // With one character typed, no search runs and the list stays empty.
        assertEquals(0, results(view).getCount());                 // one character: no search
        ((EditText) view.findViewById(R.id.search_ed)).setText("in");
        waitUntil(() -> results(view).getCount() == 3);
        // Each row yields its number and then its title, so three rows give six strings: the
        // channel, then the series, then the film.
        assertEquals(Arrays.asList("01", "Business Today", "02", "Mountain Rescue", "03", "The Wrong Wedding"), texts(results(view)));

        // Two Downs from the box reach the series row, whose seasons open as a second column.
        key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN); // the series result opens its seasons beside
        waitUntil(() -> menu.getChildCount() == 2 && texts(menu.getChildAt(1)).contains("Lena Ford, Marek Stolz"));
        assertTrue(menu.getChildAt(1) instanceof VodSeriesView);

        key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER);   // the film plays through its info dialog
        // Moves the main looper's clock 600 ms ahead, so work the Enter posted with a delay runs
        // before the dialog is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        filmDialogPlays("The Wrong Wedding", "2019-06-07", "Dana Pike, Owen Lark",
                "A wedding planner books the right band for the wrong couple.");

        ListView list = results(view);                                // the channel plays live
        // Clicking row 0, the channel, plays it live and not as VOD.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitUntil(() -> played.live.contains("Business Today"));
        // The live play left the VOD list unchanged.
        assertEquals(Arrays.asList("The Wrong Wedding"), played.vod);
    }

    @Test
    public void aSearchResultIsMarkedFavouriteOrLockedAndALockedFilmAsksThePassword() throws Exception {
        SearchChanView view = search("in");
        waitUntil(() -> results(view).getCount() == 3);
        ListView list = results(view);
        // Down twice lands on the series row.
        key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        holdEnter();                                                   // series: favourite
        // The held Enter opened an options dialog; its favourites entry marks the series.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_favorites).performClick();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        holdEnter();                                                   // film: lock
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_lock).performClick();
        // Clears greenDAO's cached entities, so the reads below come from the database and show
        // the stored flags.
        ChannelRepository.getDaoSession().getCatSeriesDao().detachAll();
        ChannelRepository.getDaoSession().getVodChanDao().detachAll();
        assertTrue(ChannelRepository.searchCatSeries("Mountain").get(0).isFavorite);
        assertTrue(ChannelRepository.findVodChanByTitle("The Wrong Wedding").isLock);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60)); // the list redraws 50 ms later
        // Row 1 is the series and row 2 the film, matching the order of the search results.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_favorite).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_lock).getVisibility());

        // Clicking the locked film opens the password dialog first.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Dialog lock = ShadowDialog.getLatestDialog();                 // the password first, not the film
        assertTrue(((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0) instanceof LockPasswordView);
        ((EditText) lock.findViewById(R.id.et_pwd)).setText("888888");
        lock.findViewById(R.id.btn_enter).performClick();
        // Once the password is accepted, the film goes through the same info dialog and plays on
        // Enter.
        filmDialogPlays("The Wrong Wedding", "2019-06-07", "Dana Pike, Owen Lark",
                "A wedding planner books the right band for the wrong couple.");
    }
}
