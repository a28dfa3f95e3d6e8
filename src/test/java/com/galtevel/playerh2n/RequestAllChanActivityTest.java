/*
 * Drives RequestAllChanActivity against the local server and checks the database tables it fills.
 * load sets up the activity and waits until it finishes itself, which marks the end of a load.
 * assertHoldsWhatWasServed reads every table through a fresh DaoSession and compares it with the
 * JSON files under stubs/server/data. Both sides are compared as sorted key strings, so row order
 * does not matter. The first test also sets flags between two loads to show a reload keeps them;
 * the second uses a code the server refuses.
 */
package com.galtevel.playerh2n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.galtevel.playerh2n.model.Cat;
import com.galtevel.playerh2n.model.ChanContainer;
import com.galtevel.playerh2n.model.Chan;
import com.galtevel.playerh2n.model.DaoSession;
import com.galtevel.playerh2n.model.EpgChannelInfo;
import com.galtevel.playerh2n.model.EpgProgrammeInfo;
import com.galtevel.playerh2n.model.VodChan;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The catalogue load after login, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestAllChanActivityTest extends Host {

    @Test
    public void loadsWhatTheServerServesKeepsFlagsAndOpensThePlayer() throws Exception {
        activate(CODE);
        ActivityController<RequestAllChanActivity> first = load();
        // A finished load hands over to MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        close(first);
        assertHoldsWhatWasServed();

        // Flags set as the menus set them, then a second load.
        new ChanContainer(ChannelRepository.findChanByTitle("Sport One")).setIsFavorite(true);
        // Each of the four tables gets one flag, so every ChanContainer wrapper and converter is
        // exercised. The flags persist, because the later read comes from a new session.
        new ChanContainer(ChannelRepository.findCatById(106)).setIsLock(true);
        new ChanContainer(ChannelRepository.findCatSeriesById(302)).setIsFavorite(true);
        new ChanContainer(ChannelRepository.findVodChanByTitle("Deep Reef")).setIsLock(true);
        // The table check passing again shows that a reload neither duplicates rows nor drops
        // them.
        close(load());
        assertHoldsWhatWasServed();
        DaoSession s = ChannelRepository.getDaoMaster().newSession();
        List<ChanContainer> all = ChanContainer.convertChannel(s.getChanDao().loadAll());
        all.addAll(ChanContainer.convertCat(s.getCatDao().loadAll()));
        all.addAll(ChanContainer.convertVodCatSeries(s.getCatSeriesDao().loadAll()));
        all.addAll(ChanContainer.convertVodChan(s.getVodChanDao().loadAll()));
        // Rows appear in table order (channels, categories, series categories, VOD), and only
        // flagged rows pass the filter. For example, the favourite "Sport One" becomes "Sport
        // One:F".
        assertEquals("Sport One:F Kids:L Mountain Rescue:F Deep Reef:L", all.stream()
                .filter(c -> c.isFavorite() || c.isLock())
                .map(c -> c.getTitle() + (c.isFavorite() ? ":F" : "") + (c.isLock() ? ":L" : ""))
                .collect(Collectors.joining(" ")));
    }

    @Test
    public void showsTheNetworkMessageWhenTheServerRefuses() throws Exception {
        activate("0000000000"); // unknown to the stand-in: xmltv.php answers 401
        ActivityController<RequestAllChanActivity> controller =
                Robolectric.buildActivity(RequestAllChanActivity.class).setup();
        RequestAllChanActivity activity = controller.get();
        TextView message = activity.findViewById(R.id.tv_message);
        // The message text appearing is the sign the failure was handled. The checks after it show
        // the spinner hidden, no activity started and the screen still open.
        waitUntil(() -> message.length() > 0);
        assertEquals(activity.getString(R.string.check_network), message.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.pb).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        close(controller);
    }

    private static ActivityController<RequestAllChanActivity> load() throws InterruptedException {
        ActivityController<RequestAllChanActivity> controller =
                Robolectric.buildActivity(RequestAllChanActivity.class).setup();
        // setup brings the activity to resumed and starts the load. The activity finishes itself
        // when the load is done, so isFinishing is the completion signal.
        waitUntil(() -> controller.get().isFinishing());
        return controller;
    }

    private static void close(ActivityController<?> controller) {
        // Tearing each activity down before the next load keeps two loads from running at once.
        controller.pause().stop().destroy();
    }

    /** Every table the load fills holds exactly the stand-in's data, read back through a new session. */
    @SuppressWarnings("unchecked")
    private static void assertHoldsWhatWasServed() throws Exception {
        DaoSession s = ChannelRepository.getDaoMaster().newSession();
        List<Cat> cats = data("categories.json", Cat[].class);
        Function<Cat, String> cat = c -> c.categoryId + " " + c.categoryName + " " + c.parentId;
        // Categories whose parent id is 201 belong in the series-category table; every other
        // category belongs in the plain category table. Each key is id, name and parent joined by
        // spaces.
        assertEquals(keys(cats.stream().filter(c -> c.parentId != 201), cat),
                keys(s.getCatDao().loadAll().stream(), cat));
        assertEquals(keys(cats.stream().filter(c -> c.parentId == 201), cat),
                keys(s.getCatSeriesDao().loadAll().stream(), c -> c.categoryId + " " + c.categoryName + " " + c.parentId));
        Function<Chan, String> chan = c -> c.channelId + " " + c.channelTitle + " " + c.catId;
        assertEquals(keys(data("live.json", Chan[].class).stream(), chan), keys(s.getChanDao().loadAll().stream(), chan));
        // VOD keys also include type, series and sets, so these fields must be stored as served.
        Function<VodChan, String> vod = v -> v.channelId + " " + v.channelTitle + " " + v.catId + " "
                + v.channelType + " " + v.series + " " + v.sets;
        assertEquals(keys(data("vod.json", VodChan[].class).stream(), vod), keys(s.getVodChanDao().loadAll().stream(), vod));

        // epg.json is read as raw maps. Each entry has a "channel" name and a "programmes" list of
        // maps with a "title".
        List<Map> guide = data("epg.json", Map[].class);
        assertEquals(keys(guide.stream(), e -> (String) e.get("channel")),
                keys(s.getEpgChannelInfoDao().loadAll().stream(), EpgChannelInfo::getDisplayName));
        int programmes = 0;
        for (Map<String, Object> e : guide) {
            List<String> titles = keys(((List<Map<String, Object>>) e.get("programmes")).stream(), p -> (String) p.get("title"));
            List<EpgProgrammeInfo> stored = ChannelRepository.getEpgProgrammes((String) e.get("channel"));
            assertFalse(stored.isEmpty());
            for (EpgProgrammeInfo p : stored) {
                // Stored programmes may be fewer than served, but every stored title must be one
                // served for that channel.
                assertTrue(p.getTitle(), titles.contains(p.getTitle()));
            }
            programmes += stored.size();
        }
        // The per-channel counts must add up to the whole table, so no programme is stored under a
        // channel absent from the file.
        assertEquals(programmes, s.getEpgProgrammeInfoDao().count());
    }

    private static <T> List<T> data(String file, Class<T[]> type) throws Exception {
        // The path is relative to the working directory the tests run in.
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/data", file)), StandardCharsets.UTF_8);
        return Arrays.asList(new Gson().fromJson(text, type)); // lenient: the files' // comments pass
    }

    private static <T> List<String> keys(Stream<T> rows, Function<T, String> key) {
        // Keys are mapped and sorted, so two sources compare regardless of row order. Duplicates
        // are kept, so the row counts must match too.
        return rows.map(key).sorted().collect(Collectors.toList());
    }
}
