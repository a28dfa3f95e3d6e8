/*
 * Drives MainActivity's live menu with remote key presses under Robolectric, after filling the
 * database from the local API server through a chain of ApiClient calls. Each test opens the menu
 * with MENU and moves with D-pad keys. It then checks the category in the options row, the titles
 * in the channel list, and the flags read straight from the CHAN table. It also checks the
 * messages that a Played subscriber collects from EventBus. The press and settle helpers alternate
 * real sleeps with main-looper time, so results from io threads reach the UI before any assertion
 * runs. Setup resets the static menu state in AppConstants, and teardown unregisters the
 * subscriber and destroys the activity.
 */
package com.galtevel.playerh2n;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevel.playerh2n.model.ChanAndVodMessage;
import com.galtevel.playerh2n.model.ChanContainer;
import com.galtevel.playerh2n.model.RefashEPGMessage;
import com.galtevel.playerh2n.network.ApiClient;
import com.galtevel.playerh2n.util.AppConstants;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.util.Prefs;
import com.galtevel.playerh2n.widget.FavoriteLockDialog;
import com.galtevel.playerh2n.widget.ListMenuView;
import com.galtevel.playerh2n.widget.OptionsView;
import com.galtevel.playerh2n.widget.RootMenuView;
import com.galtevel.playerh2n.widget.SoftwareUpdateView;
import com.galtevel.playerh2n.widget.VodSeriesView;
import com.galtevel.playerh2n.widget.media.ChanViewNew;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The live menu (categories, channels, favourite/lock, lock password) and favourites. */
@RunWith(RobolectricTestRunner.class)
public class LiveMenuTest extends Host {

    /**
     * EventBus subscriber that keeps each ChanAndVodMessage in arrival order and counts
     * RefashEPGMessage posts. It is registered in fillAndStart only after the catalogue load, and
     * unregistered in stop.
     */
    public static class Played {
        final List<ChanAndVodMessage> messages = new ArrayList<>();

        @Subscribe
        public void on(ChanAndVodMessage m) {
            messages.add(m);
        }

        /**
         * Number of guide refresh requests seen; the favourite/lock dialog's third entry is
         * expected to raise it from 0 to 1.
         */
        int epg;

        @Subscribe
        public void on(RefashEPGMessage m) {
            epg++;
        }

        /**
         * Formats the latest message as "type:title", using the live channel's title when type is
         * 0 and the VOD channel's title otherwise, e.g. "0:News 24" or "1:Deep Reef"; with no
         * message yet, get(-1) throws.
         */
        String last() {
            ChanAndVodMessage m = messages.get(messages.size() - 1);
            return m.type + ":" + (m.type == 0 ? m.chan.channelTitle : m.vodChan.channelTitle);
        }
    }

    /**
     * JUnit builds a new test object per test, so each test gets its own empty recorder.
     */
    private final Played played = new Played();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void fillAndStart() throws Exception {
        // Every data source reports a 60000 ms duration and a 0 ms preparation delay, so playback
        // is ready as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppConstants.contentType = -1; // process-wide menu state, as at app start
        // Also a static flag; it is cleared so each test starts from the same menu state whatever
        // ran before it.
        AppConstants.optionStepPending = false;
        activate(CODE);
        AtomicBoolean done = new AtomicBoolean();
        // The five requests run one after another, because each flatMap starts the next only when
        // the previous one emits. Only the last emission sets done. With no error handler, a
        // failed request leaves done false, and waitUntil then throws after its 400 rounds of 20
        // ms (about 8 s).
        ApiClient.getLiveCategoriesByCode(CODE)
                .flatMap(c -> ApiClient.getAllLiveChannels(CODE))
                .flatMap(c -> ApiClient.getVodCategories(CODE, 202L, 202L))
                .flatMap(c -> ApiClient.getSeriesCategories(CODE, 201L, 201L))
                .flatMap(c -> ApiClient.getAllVodChannels(CODE))
                .subscribe(v -> done.set(true));
        waitUntil(done::get);
        // Registering after the load means only messages posted during the test itself are
        // recorded.
        EventBus.getDefault().register(played);
    }

    @After
    public void stop() {
        // Unregisters first so this test's recorder cannot collect anything from the teardown. The
        // controller is null when a test failed before startMenu.
        EventBus.getDefault().unregister(played);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void startMenu() throws Exception {
        // The window gains focus before the first key, so the MENU press and later arrows go
        // through a focused window's view root.
        controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
        press(KEYCODE_MENU);
    }

    /** A remote key press, then the main looper runs while the io-thread loads land. */
    private void press(int key) throws Exception {
        remote(activity, key);
        settle();
    }

    /**
     * Six rounds, each a 50 ms real sleep and 100 ms of looper clock: about 300 ms of wall time
     * and 600 ms of looper time, letting io-thread results post back and delayed UI steps run.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Holding OK: the key repeats, and the list takes the 30th quick repeat as a long press. */
    private void longPress() throws Exception {
        // The pause comes first so this series of repeats starts fresh instead of continuing an
        // earlier run of key events.
        Thread.sleep(600);
        // i runs from 0 to 30 inclusive, so the last event carries repeat count 30. No UP event is
        // sent, and the down and event times are 0 for every event.
        for (int i = 0; i <= 30; i++) {
            remote(activity, new KeyEvent(0, 0, ACTION_DOWN, KEYCODE_DPAD_CENTER, i));
        }
        settle();
    }

    /**
     * Depth-first search that checks the view itself first, then the children from last to first.
     * The most recently added matching child therefore wins, and null comes back when no view of
     * the type exists.
     */
    private <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * The OptionsView's second child holds the current category name, e.g. "News".
     */
    private String option() {
        return ((TextView) find(activity.findViewById(R.id.menu_view), OptionsView.class).getChildAt(1)).getText().toString();
    }

    private String list() {
        // The list is the ChanViewNew's first child. Titles are joined with commas in adapter
        // order, e.g. "Sport One,Sport Two", and an empty list gives "".
        ListView lv = (ListView) find(activity.findViewById(R.id.menu_view), ChanViewNew.class).getChildAt(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++) {
            sb.append(i > 0 ? "," : "").append(((ChanContainer) lv.getItemAtPosition(i)).getTitle());
        }
        return sb.toString();
    }

    /**
     * Reads the columns from the database, not from any cached object: index 0 is the favourite
     * flag and index 1 the lock flag. With no row for the title, moveToFirst fails and getInt
     * throws; try-with-resources closes the cursor either way.
     */
    private boolean[] flagsInDatabase(String title) {
        try (Cursor c = ChannelRepository.getDaoSession().getDatabase()
                .rawQuery("SELECT IS_FAVORITE, IS_LOCK FROM CHAN WHERE CHANNEL_TITLE = ?", new String[]{title})) {
            c.moveToFirst();
            return new boolean[]{c.getInt(0) == 1, c.getInt(1) == 1};
        }
    }

    private void click(Dialog dialog, int id) throws Exception {
        dialog.findViewById(id).performClick();
        settle();
    }

    /**
     * Takes the most recently shown dialog, so it must be called while the password dialog is the
     * latest one.
     */
    private void enterPassword(String pwd) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText(pwd);
        click(dialog, R.id.btn_enter);
    }

    @Test
    public void liveMenuStepsThroughSortedCategoriesAndPlaysTheChosenChannel() throws Exception {
        startMenu();
        // Opens on Live, at the playing channel's category (the default channel is in News).
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_view).getVisibility());
        assertEquals("News", option());
        assertEquals("News 24,World Report,Business Today", list());

        press(KEYCODE_DPAD_RIGHT); // on the channel list: next category
        assertEquals("Sports", option());
        assertEquals("Sport One,Sport Two", list());

        press(KEYCODE_DPAD_DOWN); // focus fell to the root menu; down goes to the options row
        press(KEYCODE_DPAD_RIGHT); // sorted by name: Kids, News, Sports; next wraps to the first
        assertEquals("Kids", option());
        assertEquals("Cartoon Land,Little Science", list());
        press(KEYCODE_DPAD_LEFT); // previous wraps to the last
        assertEquals("Sports", option());
        press(KEYCODE_DPAD_RIGHT);
        assertEquals("Kids", option());

        // From the options row, the first down reaches Cartoon Land and the second reaches Little
        // Science. OK plays it as a live channel, stores it as last_channel and hides the menu.
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        assertEquals("0:Little Science", played.last());
        assertEquals("Little Science", Prefs.getString("last_channel"));
        assertEquals(View.GONE, activity.findViewById(R.id.menu_view).getVisibility());

        press(KEYCODE_MENU); // back on the list, at the playing channel
        assertTrue(find(activity.findViewById(R.id.menu_view), ChanViewNew.class).hasFocus());
        press(KEYCODE_DPAD_LEFT); // on the channel list: previous category, wrapping
        assertEquals("Sports", option());
    }

    @Test
    public void favouriteAndLockFromTheChannelList() throws Exception {
        startMenu();
        // The menu opens with the list focused on the playing channel, News 24, so the long press
        // brings up its favourite/lock dialog.
        longPress();
        FavoriteLockDialog dialog = (FavoriteLockDialog) ShadowDialog.getLatestDialog();
        click(dialog, R.id.tv_favorites);
        assertTrue(flagsInDatabase("News 24")[0]);

        longPress();
        dialog = (FavoriteLockDialog) ShadowDialog.getLatestDialog();
        // The favourite entry's label flips once the channel is a favourite, and so does the lock
        // entry's label further down.
        assertEquals("Remove from favorites", ((TextView) dialog.findViewById(R.id.tv_favorites)).getText().toString());
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(dialog, R.id.tv_lock); // locking asks nothing
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(flagsInDatabase("News 24")[1]);

        // A locked channel plays only after the lock password (default 888888, here changed).
        int plays = played.messages.size();
        Thread.sleep(600); // a plain click, not one more repeat of the long press
        press(KEYCODE_DPAD_CENTER);
        // A wrong password only shows the error toast; nothing is played.
        enterPassword("111111");
        assertEquals("password error", ShadowToast.getTextOfLatestToast());
        Dialog pwd = ShadowDialog.getLatestDialog();
        click(pwd, R.id.btn_change_pwd);
        ((EditText) pwd.findViewById(R.id.et_old_pwd)).setText("888888");
        // The change-password form takes the old password and then the new one through the same
        // enter button; the new value is stored under lock_pwd.
        enterPassword("2468");
        assertEquals("change password success", ShadowToast.getTextOfLatestToast());
        assertEquals("2468", Prefs.getString("lock_pwd"));
        // Changing the password does not play the channel; only entering the new password in the
        // next step does.
        assertEquals(plays, played.messages.size());
        enterPassword("2468");
        assertEquals("0:News 24", played.last());

        // Unlocking asks the password.
        press(KEYCODE_MENU);
        longPress();
        dialog = (FavoriteLockDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unlock channel", ((TextView) dialog.findViewById(R.id.tv_lock)).getText().toString());
        click(dialog, R.id.tv_lock);
        // The lock stays set until the password is entered, and unlocking leaves the favourite
        // flag as it was.
        assertTrue(flagsInDatabase("News 24")[1]);
        enterPassword("2468");
        assertFalse(flagsInDatabase("News 24")[1]);
        assertTrue(flagsInDatabase("News 24")[0]);

        longPress(); // the dialog's third entry asks for the EPG again
        click(ShadowDialog.getLatestDialog(), R.id.tv_epg);
        assertEquals(1, played.epg);
    }

    @Test
    public void favouritesListWhatWasMarkedAndOpenEachByType() throws Exception {
        // Marks four items of different kinds as favourites before the menu opens: a live channel,
        // the category with id 401, the series category with id 301, and a film.
        new ChanContainer(ChannelRepository.findChanByTitle("Sport One")).setIsFavorite(true);
        new ChanContainer(ChannelRepository.findCatById(401)).setIsFavorite(true);
        new ChanContainer(ChannelRepository.findCatSeriesById(301)).setIsFavorite(true);
        new ChanContainer(ChannelRepository.findVodChanByTitle("Deep Reef")).setIsFavorite(true);
        startMenu();
        press(KEYCODE_DPAD_UP);
        press(KEYCODE_DPAD_UP);
        press(KEYCODE_DPAD_RIGHT);
        press(KEYCODE_DPAD_RIGHT);
        // The favourites list shows all four kinds together, in this order.
        assertEquals("Sport One,Action,Harbour Watch,Deep Reef", list());

        press(KEYCODE_DPAD_DOWN);
        // The first entry is the live channel, so OK plays it with type 0.
        press(KEYCODE_DPAD_CENTER);
        assertEquals("0:Sport One", played.last());

        press(KEYCODE_MENU);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_DOWN); // a series opens its seasons and episodes beside the list
        assertTrue(find(activity.findViewById(R.id.menu_view), VodSeriesView.class) != null);

        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER); // a film opens its info dialog, and OK there plays it
        // The info dialog appears only after work done off the main thread, hence the wait instead
        // of a direct read.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Deep Reef", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        // ENTER in the info dialog plays the film as type 1.
        info.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_ENTER));
        assertEquals("1:Deep Reef", played.last());
    }

    @Test
    public void rootMenuClickRebuildsTheSectionAndSettingsOpensItsPanel() throws Exception {
        startMenu();
        press(KEYCODE_DPAD_UP);
        press(KEYCODE_DPAD_LEFT);
        assertEquals("Kids", option());
        press(KEYCODE_DPAD_UP);
        RootMenuView root = find(activity.findViewById(R.id.menu_view), RootMenuView.class);
        // Takes the menu's own listener by reflection and wraps it, so each click is recorded and
        // still forwarded and the menu behaves as before.
        RootMenuView.RootMenuListener menu = ReflectionHelpers.getField(root, "listener");
        List<Integer> clicks = new ArrayList<>();
        root.setOnMenuListener(new RootMenuView.RootMenuListener() {
            @Override public void onSelected(int position) { menu.onSelected(position); }
            @Override public void onClicked(int position) { clicks.add(position); menu.onClicked(position); }
        });
        press(KEYCODE_DPAD_CENTER); // Live again (one click): back at the playing channel's category
        assertEquals("[0]", clicks.toString());
        assertEquals("News", option());
        OptionsView options = find(activity.findViewById(R.id.menu_view), OptionsView.class);
        // Up to four ups, stopping as soon as the options row has focus; a fifth would move past
        // it.
        for (int i = 0; i < 4 && !options.hasFocus(); i++) {
            press(KEYCODE_DPAD_UP); // the list took focus at the playing channel: up to the options
        }
        // One more up reaches the root menu row, and three rights then move from Live to Settings.
        press(KEYCODE_DPAD_UP);
        for (int i = 0; i < 3; i++) {
            press(KEYCODE_DPAD_RIGHT);
        }
        press(KEYCODE_DPAD_DOWN); // Settings: its first entry opens the update panel beside the menu
        assertTrue(find(activity.findViewById(R.id.menu_view), SoftwareUpdateView.class) != null);
        press(KEYCODE_DPAD_RIGHT);
        press(KEYCODE_DPAD_UP); // from the update button back to the settings list
        assertTrue(find(activity.findViewById(R.id.menu_view), ListMenuView.class).hasFocus());
    }
}
