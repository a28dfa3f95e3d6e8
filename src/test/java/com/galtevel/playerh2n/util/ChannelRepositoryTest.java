/*
 * Checks ChannelRepository's rules on Robolectric's SQLite. A sync replaces one parent's rows and
 * keeps the favourite and lock flags by name. Favourites come back in a fixed order of kinds,
 * searches cap their results, and each EPG save replaces the last. An upgrade keeps only the
 * migrated tables, and a reset empties all of them. Helpers build entities with the other fields
 * null or false. mark() and flags() turn flag state into a sorted "title:flags" string, and
 * fresh() reads through a new DaoSession, so results come from the database and not from cached
 * entities.
 */
package com.galtevel.playerh2n.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtevel.playerh2n.Host;
import com.galtevel.playerh2n.model.Cat;
import com.galtevel.playerh2n.model.CatSeries;
import com.galtevel.playerh2n.model.Chan;
import com.galtevel.playerh2n.model.ChanContainer;
import com.galtevel.playerh2n.model.Channel;
import com.galtevel.playerh2n.model.DaoSession;
import com.galtevel.playerh2n.model.EpgChannelInfo;
import com.galtevel.playerh2n.model.EpgProgrammeInfo;
import com.galtevel.playerh2n.model.EpgResult;
import com.galtevel.playerh2n.model.Package;
import com.galtevel.playerh2n.model.VodChan;
import com.galtevel.playerh2n.model.VodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The rules of util/ChannelRepository that the catalogue load and the menus rest on, on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRepositoryTest extends Host {

    @Test
    public void syncsDropStaleRowsAndLeaveOtherParentsAndCategories() {
        // Stored A favourite, B locked, C; the server then sends B, A (renumbered), drops C and
        // adds D. Rows under another parent (Z) stay. (A whole catalogue load keeping the flags is
        // RequestAllChanActivityTest's.)
        ChannelRepository.syncCats(asList(cat(9, "Z")), 202);
        ChannelRepository.syncCats(asList(cat(1, "A"), cat(2, "B"), cat(3, "C")), 200);
        // The flags must reach the database, because the check below reads through a fresh
        // session.
        mark(ChanContainer.convertCat(ChannelRepository.getCatsByParentId(200)));
        // A returns as id 11 and B as id 12, C is missing and D is new. Expected "A:F B:L D: Z:":
        // the flags follow the names, C is gone, D is unflagged and Z is untouched.
        ChannelRepository.syncCats(asList(cat(12, "B"), cat(11, "A"), cat(14, "D")), 200);
        assertEquals("A:F B:L D: Z:", flags(ChanContainer.convertCat(fresh().getCatDao().loadAll())));

        // syncChans works on one category and keeps the server's channel ids.
        ChannelRepository.syncChans(asList(chan(9, "Z")), 8);
        ChannelRepository.syncChans(asList(chan(1, "A"), chan(2, "B"), chan(3, "C")), 7);
        mark(ChanContainer.convertChannel(ChannelRepository.getChansByCatId(7)));
        // A and B come back with the same ids in a new order, so the flags still match the same
        // rows.
        ChannelRepository.syncChans(asList(chan(2, "B"), chan(1, "A"), chan(4, "D")), 7);
        assertEquals("A:F B:L D: Z:", flags(ChanContainer.convertChannel(fresh().getChanDao().loadAll())));
    }

    @Test
    public void favouritesListChannelsThenCategoriesThenSeriesThenFilms() {
        // A second film and a second channel stay unflagged, so only the flagged rows may appear.
        ChannelRepository.syncVodChansAll(asList(vod("Film", "movie"), vod("Other film", "movie")));
        ChannelRepository.syncCatSeries(asList(series(3, "Series")), 201);
        ChannelRepository.syncCats(asList(cat(2, "Category")), 200);
        ChannelRepository.syncChansAll(asList(chan(1, "Channel"), chan(5, "Other channel")));
        new ChanContainer(ChannelRepository.findVodChanByTitle("Film")).setIsFavorite(true);
        new ChanContainer(ChannelRepository.findCatSeriesById(3)).setIsFavorite(true);
        new ChanContainer(ChannelRepository.findCatById(2)).setIsFavorite(true);
        new ChanContainer(ChannelRepository.findChanByTitle("Channel")).setIsFavorite(true);
        // The flags were set film first, yet the result runs channel, category, series, film, so
        // the order comes from the kind.
        assertEquals(asList("Channel", "Category", "Series", "Film"), ChannelRepository.getFavorites().stream()
                .map(ChanContainer::getTitle).collect(Collectors.toList()));
    }

    @Test
    public void searchesCapTheirResultsAndTakeTwoCharacters() {
        List<Chan> chans = new ArrayList<>();
        List<VodChan> vods = new ArrayList<>();
        List<CatSeries> shows = new ArrayList<>();
        // 35 of each kind, more than either cap.
        for (int i = 1; i <= 35; i++) {
            chans.add(chan(i, "Channel " + i));
            vods.add(vod("Film " + i, "movie"));
            shows.add(series(i, "Show " + i));
        }
        // A series-type VodChan: searchMovies must skip it, so "ep" finds nothing.
        vods.add(vod("Episode 1", "series"));
        ChannelRepository.syncChansAll(chans);
        ChannelRepository.syncVodChansAll(vods);
        ChannelRepository.syncCatSeries(shows, 201);
        // The uppercase "AN" matches "Channel" in all 35, yet only 30 come back.
        assertEquals(30, ChannelRepository.searchChans("AN").size());
        assertEquals(30, ChannelRepository.searchMovies("il").size());
        assertEquals(0, ChannelRepository.searchMovies("ep").size());
        // "ho" matches all 35 shows, yet series results stop at 15.
        assertEquals(15, ChannelRepository.searchCatSeries("ho").size());

        ChannelRepository.syncCatSeries(shows, 202);
        // Once the same 35 ids are synced under parent 202 instead of 201, the search finds none
        // of them.
        assertEquals(0, ChannelRepository.searchCatSeries("ho").size());
    }

    @Test
    public void epgIsFoundByDisplayNameAndEachSaveReplacesTheLast() {
        EpgResult first = epg("n24", "News 24", "Bulletin");
        // A second channel in the same save; its programmes are tied by channel id and looked up
        // by display name.
        first.channelInfolist.add(new EpgChannelInfo(null, "wr", "World Report"));
        first.programmeInfoList.add(programme("wr", "Interview"));
        first.programmeInfoList.add(programme("n24", "Markets"));
        ChannelRepository.saveEpgResult(first);
        // Both programmes of the same channel come back, in the order they were added.
        assertEquals(asList("Bulletin", "Markets"), titles(ChannelRepository.getEpgProgrammes("News 24")));
        assertEquals(asList("Interview"), titles(ChannelRepository.getEpgProgrammes("World Report")));

        ChannelRepository.saveEpgResult(epg("n24", "News 24", "Late News"));
        assertEquals(asList("Late News"), titles(ChannelRepository.getEpgProgrammes("News 24")));
        // The second save held only one channel, so the other now returns null rather than an
        // empty list.
        assertNull(ChannelRepository.getEpgProgrammes("World Report"));
    }

    @Test
    public void upgradeKeepsTheListedTablesAndResetEmptiesAll() {
        // One row in each table.
        fill();
        new ChanContainer(ChannelRepository.findChanByTitle("A")).setIsFavorite(true);
        // Runs the upgrade from version 1 to 2 on the repository's open database.
        new ChannelRepository.UpgradeOpenHelper(RuntimeEnvironment.getApplication(), "channels.db")
                .onUpgrade(ChannelRepository.getDaoMaster().getDatabase(), 1, 2);
        // The tables not migrated (CHANNEL, PACKAGE, VOD_CHANNEL) come back empty; each of the
        // others keeps its one row.
        assertEquals("CAT=1 CAT_SERIES=1 CHAN=1 CHANNEL=0 EPG_CHANNEL_INFO=1 EPG_PROGRAMME_INFO=1 PACKAGE=0"
                + " VOD_CHAN=1 VOD_CHANNEL=0", counts());
        // The favourite flag set before the upgrade survives the copy back.
        assertTrue(fresh().getChanDao().loadAll().get(0).isFavorite);

        fill();
        Prefs.putString("active_code", "1234567890");
        // A reset empties every table and also clears the active_code preference.
        ChannelRepository.resetDatabase();
        assertEquals("CAT=0 CAT_SERIES=0 CHAN=0 CHANNEL=0 EPG_CHANNEL_INFO=0 EPG_PROGRAMME_INFO=0 PACKAGE=0"
                + " VOD_CHAN=0 VOD_CHANNEL=0", counts());
        assertEquals("", Prefs.getString("active_code"));
    }

    private static void fill() {
        ChannelRepository.syncCats(asList(cat(1, "A")), 200);
        ChannelRepository.syncCatSeries(asList(series(2, "A")), 201);
        ChannelRepository.syncChansAll(asList(chan(3, "A")));
        ChannelRepository.syncVodChansAll(asList(vod("A", "movie")));
        ChannelRepository.saveEpgResult(epg("a", "A", "News"));
        ChannelRepository.syncPackages(asList(new Package(4L, "1", null, false, false)), -1);
        ChannelRepository.saveChannel(new Channel(null, "A", null, null, null, null, null, null, null, 4L, false, false, 0));
        ChannelRepository.saveVodChannel(new VodChannel(5L));
    }

    private static String counts() {
        // Each "TABLE=count" pair is sorted as a string, so the result does not depend on the
        // order of the DAOs.
        return fresh().getAllDaos().stream().map(d -> d.getTablename() + "=" + d.count()).sorted()
                .collect(Collectors.joining(" "));
    }

    private static DaoSession fresh() {
        // Each call opens a new session whose cache starts empty.
        return ChannelRepository.getDaoMaster().newSession();
    }

    private static void mark(List<ChanContainer> rows) {
        for (ChanContainer row : rows) {
            if (row.getTitle().equals("A")) row.setIsFavorite(true);
            if (row.getTitle().equals("B")) row.setIsLock(true);
        }
    }

    private static String flags(List<ChanContainer> rows) {
        // Sorting makes the string independent of row order. For example, a favourite A gives
        // "A:F" and an unflagged D gives "D:".
        return rows.stream().map(r -> r.getTitle() + ":" + (r.isFavorite() ? "F" : "") + (r.isLock() ? "L" : ""))
                .sorted().collect(Collectors.joining(" "));
    }

    private static Cat cat(long id, String name) {
        return new Cat(id, name, null, false, false);
    }

    private static CatSeries series(long id, String name) {
        return new CatSeries(id, name, null, false, false);
    }

    private static Chan chan(long id, String title) {
        return new Chan(id, title, null, 8L, false, false, false, null);
    }

    private static VodChan vod(String title, String type) {
        return new VodChan(null, 0, title, 1L, type, "1", "1", false, false, null);
    }

    private static EpgResult epg(String id, String name, String title) {
        EpgResult result = new EpgResult();
        result.channelInfolist = new ArrayList<>(asList(new EpgChannelInfo(null, id, name)));
        result.programmeInfoList = new ArrayList<>(asList(programme(id, title)));
        return result;
    }

    private static EpgProgrammeInfo programme(String channel, String title) {
        // Every programme gets the same start and stop times, so times cannot be what orders them
        // in the EPG test.
        return new EpgProgrammeInfo(null, "20260101000000 +0000", "20260101010000 +0000", channel, title, "");
    }

    private static List<String> titles(List<EpgProgrammeInfo> programmes) {
        return programmes.stream().map(EpgProgrammeInfo::getTitle).collect(Collectors.toList());
    }
}
