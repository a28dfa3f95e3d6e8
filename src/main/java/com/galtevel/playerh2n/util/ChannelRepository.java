/*
 * Static greenDAO store in "channels.db" for packages, channels, categories, series, VOD items and
 * EPG data. getDaoMaster and getDaoSession lazily open one database and one session, and every
 * other method reaches the DAOs through getDaoSession. The sync methods take a freshly fetched
 * list and clear its flags. They copy isFavorite and isLock from stored rows matched by id, name
 * or title, remove stale stored rows, then write the list in one transaction. fetchAllChannels
 * loads channels through ApiClient, passing the identity that getCurrentUser builds and caches.
 */
package com.galtevel.playerh2n.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.Build;

import com.galtevel.playerh2n.context.AppContextHolder;
import com.galtevel.playerh2n.model.Cat;
import com.galtevel.playerh2n.model.CatDao;
import com.galtevel.playerh2n.model.CatSeries;
import com.galtevel.playerh2n.model.CatSeriesDao;
import com.galtevel.playerh2n.model.Chan;
import com.galtevel.playerh2n.model.ChanContainer;
import com.galtevel.playerh2n.model.ChanDao;
import com.galtevel.playerh2n.model.Channel;
import com.galtevel.playerh2n.model.ChannelDao;
import com.galtevel.playerh2n.model.Channels;
import com.galtevel.playerh2n.model.DaoMaster;
import com.galtevel.playerh2n.model.DaoSession;
import com.galtevel.playerh2n.model.EpgChannelInfo;
import com.galtevel.playerh2n.model.EpgChannelInfoDao;
import com.galtevel.playerh2n.model.EpgProgrammeInfo;
import com.galtevel.playerh2n.model.EpgProgrammeInfoDao;
import com.galtevel.playerh2n.model.EpgResult;
import com.galtevel.playerh2n.model.Package;
import com.galtevel.playerh2n.model.PackageDao;
import com.galtevel.playerh2n.model.PackageList;
import com.galtevel.playerh2n.model.UserInfo;
import com.galtevel.playerh2n.model.VodChan;
import com.galtevel.playerh2n.model.VodChanContainer;
import com.galtevel.playerh2n.model.VodChanDao;
import com.galtevel.playerh2n.model.VodChannel;
import com.galtevel.playerh2n.network.ApiClient;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ChannelRepository {

    /**
     * Volatile, so a thread that skips the lock in getDaoSession never sees a half-built session.
     */
    private static volatile DaoSession daoSession;
    /**
     * Volatile for the same reason as daoSession; it is written only under the class lock.
     */
    private static volatile DaoMaster daoMaster;
    /**
     * Set by createUserInfo and returned by getCurrentUser, so the identity is built once until
     * createUserInfo runs again.
     */
    private static UserInfo currentUser;

    public static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            synchronized (ChannelRepository.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // opening the database twice. getWritableDb creates the file if needed and runs
                // onUpgrade when the schema version has risen.
                if (daoMaster == null) {
                    UpgradeOpenHelper helper = new UpgradeOpenHelper(AppContextHolder.appContext, "channels.db");
                    daoMaster = new DaoMaster(helper.getWritableDb());
                }
            }
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (ChannelRepository.class) {
                if (daoSession == null) {
                    // getDaoMaster takes the same class lock; Java monitors are reentrant, so this
                    // call from inside the lock does not deadlock.
                    if (daoMaster == null) {
                        daoMaster = getDaoMaster();
                    }
                    // Every caller shares this one session, so entities loaded anywhere come from
                    // the same session cache that resetDatabase later detaches.
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }

    public static void saveOrReplacePackage(Package pack) {
        // insertOrReplace keys on the primary key, so a package whose id is already stored
        // overwrites that row.
        getDaoSession().getPackageDao().insertOrReplace(pack);
    }

    public static void saveVodChannel(VodChannel vodChannel) {
        getDaoSession().getVodChannelDao().insertOrReplace(vodChannel);
    }

    public static void saveChannels(List<Channel> channels) {
        // The whole list is written in one transaction, which is much faster than one insert per
        // row.
        getDaoSession().getChannelDao().insertOrReplaceInTx(channels);
    }

    public static void saveChannel(Channel channel) {
        getDaoSession().getChannelDao().insertOrReplace(channel);
    }

    public static List<Package> getPackagesByParentId(long parentId) {
        return getDaoSession().getPackageDao().queryBuilder().where(PackageDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<Channel> getChannelsByPackId(long packId) {
        return getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.PackId.eq(packId)).list();
    }

    public static List<CatSeries> getCatSeriesByParentId(long parentId) {
        return getDaoSession().getCatSeriesDao().queryBuilder().where(CatSeriesDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<Cat> getCatsByParentId(long parentId) {
        return getDaoSession().getCatDao().queryBuilder().where(CatDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<VodChan> getVodChansByCatAndType(long catId, String type) {
        // Both conditions passed to where are combined with AND.
        return getDaoSession().getVodChanDao().queryBuilder()
                .where(VodChanDao.Properties.ChannelType.eq(type), VodChanDao.Properties.CatId.eq(catId))
                .list();
    }

    /**
     * Replaces the packages under parentId with the given list while keeping the user's favorite
     * and lock flags, matched by id. For example, with stored ids {1,2} and new ids {2,3}: 2 keeps
     * its stored flags, 1 is deleted, and 3 is inserted unflagged.
     */
    public static void syncPackages(List<Package> packages, long parentId) {
        for (Package pack : packages) {
            // Every new entry starts unflagged, so only a match in the loop below restores its
            // flags.
            pack.parentId = parentId;
            pack.isFavorite = false;
            pack.isLock = false;
        }

        // Read before the write at the end, so the stored flags are still available to copy.
        List<Package> packOld = getPackagesByParentId(parentId);
        Set<Long> mark = new HashSet<>();
        for (Package oldPack : packOld) {
            for (Package newPack : packages) {
                // Skips new entries whose id an earlier stored package has already matched.
                if (mark.contains(newPack.id)) continue;
                // Long.equals compares by value; == would compare Long objects and could miss ids
                // above the boxed cache range.
                if (oldPack.id.equals(newPack.id)) {
                    mark.add(oldPack.id);
                    newPack.isFavorite = oldPack.isFavorite;
                    newPack.isLock = oldPack.isLock;
                    break;
                }
            }
            // A stored package whose id appears nowhere in the new list is removed, one delete per
            // row.
            if (!mark.contains(oldPack.id)) {
                deletePackage(oldPack);
            }
        }

        getDaoSession().getPackageDao().insertOrReplaceInTx(packages);
    }

    public static void deletePackage(Package aPackage) {
        getDaoSession().getPackageDao().delete(aPackage);
    }

    /**
     * Same pattern as syncPackages, but rows are matched by name and openTimes is carried over as
     * well as the favorite and lock flags. The elapsed milliseconds are logged.
     */
    public static void syncChannels(List<Channel> channels, long packId) {
        long start = System.currentTimeMillis();
        for (Channel channel : channels) {
            channel.packId = packId;
            channel.isFavorite = false;
            channel.isLock = false;
            channel.openTimes = 0;
        }

        List<Channel> channelsOld = getChannelsByPackId(packId);
        Set<String> mark = new HashSet<>();
        for (Channel c : channelsOld) {
            for (Channel n : channels) {
                // Skips new channels whose name has already been matched, so each name passes its
                // flags on once.
                if (mark.contains(n.name)) continue;
                if (c.name.equals(n.name)) {
                    mark.add(c.name);
                    n.isFavorite = c.isFavorite;
                    n.isLock = c.isLock;
                    n.openTimes = c.openTimes;
                    break;
                }
            }
            // Unmatched stored channels are deleted one at a time before the batch save below.
            if (!mark.contains(c.name)) {
                Logger.debug("delete channel " + c.name);
               deleteChannel(c);
            }
        }

        saveChannels(channels);
        long end = System.currentTimeMillis();
        Logger.debug("sync cost " + (end - start));
    }

    public static void deleteChannel(Channel c) {
        getDaoSession().getChannelDao().delete(c);
    }

    /**
     * Matches by categoryName to carry flags over. Unlike syncPackages, it deletes every stored
     * category under parentId in one transaction, matched or not, and then inserts the new list.
     */
    public static void syncCats(List<Cat> newCats, long parentId) {
        for (Cat cat : newCats) {
            cat.parentId = parentId;
            cat.isFavorite = false;
            cat.isLock = false;
        }
        List<Cat> oldCats = getCatsByParentId(parentId);
        Set<String> mark = new HashSet<>();
        for (Cat c : oldCats) {
            for (Cat n : newCats) {
                if (mark.contains(n.categoryName)) continue;
                if (c.categoryName.equals(n.categoryName)) {
                    mark.add(c.categoryName);
                    n.isFavorite = c.isFavorite;
                    n.isLock = c.isLock;
                    break;
                }
            }
        }

        // Deletion happens only after the copy loop, because the loop reads flags from these old
        // objects.
        getDaoSession().getCatDao().deleteInTx(oldCats);
        getDaoSession().getCatDao().insertOrReplaceInTx(newCats);

    }

    /**
     * Replaces the whole VodChan table. Only stored rows that are favorite or locked are read,
     * since only their flags need carrying over, and matching is by channelTitle. New entries are
     * not reset first, so an unmatched entry keeps whatever flags it arrived with.
     */
    public static void syncVodChansAll(List<VodChan> vodChans) {
        List<VodChan> old = getFavoriteLockedVodChans();
        if (old.size() > 0) {
            Set<String> mark = new HashSet<>();
            for (VodChan newVodChan : vodChans) {
                for (VodChan oldVodChan : old) {
                    // Once a stored title has passed its flags on, it is skipped. If the new list
                    // holds the same title twice, only the first copy gets the flags.
                    if (mark.contains(oldVodChan.channelTitle)) continue;
                    if (oldVodChan.channelTitle.equals(newVodChan.channelTitle)) {
                        mark.add(oldVodChan.channelTitle);
                        newVodChan.isFavorite = oldVodChan.isFavorite;
                        newVodChan.isLock = oldVodChan.isLock;
                        break;
                    }
                }
            }
        }
        // The table is cleared only after the favorite and locked rows have been read above.
        deleteAllVodChans();
        getDaoSession().getVodChanDao().insertOrReplaceInTx(vodChans);

    }

    private static void deleteAllVodChans() {
        getDaoSession().getVodChanDao().deleteAll();
    }

    // Entries that are favorite or locked
    private static List<VodChan> getFavoriteLockedVodChans() {
        return getDaoSession().getVodChanDao()
                .queryBuilder()
                .whereOr(VodChanDao.Properties.IsFavorite.eq(true), VodChanDao.Properties.IsLock.eq(true))
                .list();
    }

    /**
     * Like syncPackages, but keyed by channelTitle within catId; adult is reset and, unlike the
     * favorite and lock flags, is not copied back.
     */
    public static void syncChans(List<Chan> chans, long catId) {
        long start = System.currentTimeMillis();
        for (Chan channel : chans) {
            Logger.debug("nowis " + channel.channelTitle);
            channel.catId = catId;
            channel.isFavorite = false;
            channel.isLock = false;
            channel.adult = false;
        }

        List<Chan> channelsOld = getChansByCatId(catId);
        Set<String> mark = new HashSet<>();
        for (Chan c : channelsOld) {
            for (Chan n : chans) {
                // Here the check is on the stored title. A second stored row with a title already
                // matched skips every new entry, and because that title is marked, the row is not
                // deleted.
                if (mark.contains(c.channelTitle)) continue;
                if (c.channelTitle.equals(n.channelTitle)) {
                    mark.add(c.channelTitle);
                    n.isFavorite = c.isFavorite;
                    n.isLock = c.isLock;
                    break;
                }
            }
            // Stored chans whose title is absent from the new list are deleted individually.
            if (!mark.contains(c.channelTitle)) {
                deleteChan(c);
            }
        }

        getDaoSession().getChanDao().insertOrReplaceInTx(chans);
    }

    /**
     * Same approach as syncVodChansAll, applied to the Chan table: favorite and locked rows are
     * read first, then the table is emptied and the new list is inserted.
     */
    public static void syncChansAll(List<Chan> chans) {
        List<Chan> old = getFavoriteLockedChans();
        if (old.size() > 0) {
            Set<String> mark = new HashSet<>();
            for (Chan newChan : chans) {
                for (Chan oldChan : old) {
                    if (mark.contains(oldChan.channelTitle)) continue;
                    if (oldChan.channelTitle.equals(newChan.channelTitle)) {
                        mark.add(oldChan.channelTitle);
                        newChan.isFavorite = oldChan.isFavorite;
                        newChan.isLock = oldChan.isLock;
                        break;
                    }
                }
            }
        }


        deleteAllChans();
        Logger.info("all chan size syncChansAll: " + chans.size());
        getDaoSession().getChanDao().insertOrReplaceInTx(chans);
    }

    public static void deleteChan(Chan c) {
        getDaoSession().getChanDao().delete(c);
    }

    public static Chan getDefaultChan() {
        // Returns the first chan stored under category id 104, or null if there is none.
        return findChanByCatId(104);
    }

    public static Cat findCatById(long categoryId) {
        // unique returns null when nothing matches and throws a DaoException when more than one
        // row matches.
        return getDaoSession().getCatDao().queryBuilder().where(CatDao.Properties.CategoryId.eq(categoryId)).unique();
    }

    public static CatSeries findCatSeriesById(long catSeriesId) {
        // load looks up by primary key and returns null when no row has that key.
        return getDaoSession().getCatSeriesDao().load(catSeriesId);
    }

    /**
     * Merges favorites from four tables into one list in a fixed order: channels, categories,
     * series, then VOD items. Each query filters only on IsFavorite, so the lock state is ignored.
     */
    public static List<ChanContainer> getFavorites() {
        List<Chan> chans = getDaoSession().getChanDao()
                .queryBuilder()
                .where(ChanDao.Properties.IsFavorite.eq(true))
                .list();
        List<VodChan> vodChans = getDaoSession().getVodChanDao()
                .queryBuilder()
                .where(VodChanDao.Properties.IsFavorite.eq(true))
                .list();
        List<Cat> cats = getDaoSession().getCatDao()
                .queryBuilder()
                .where(CatDao.Properties.IsFavorite.eq(true))
                .list();
        List<CatSeries> catSeries = getDaoSession().getCatSeriesDao()
                .queryBuilder()
                .where(CatSeriesDao.Properties.IsFavorite.eq(true))
                .list();

        List<ChanContainer> result = ChanContainer.convertChannel(chans);
        result.addAll(ChanContainer.convertCat(cats));
        result.addAll(ChanContainer.convertVodCatSeries(catSeries));
        result.addAll(VodChanContainer.convertVodChanToChan(vodChans));

        return result;
    }

    public static List<Chan> getChansByCatId(long catId) {
        return getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.CatId.eq(catId)).list();
    }

    // Entries that are favorite or locked
    private static List<Chan> getFavoriteLockedChans() {
        return getDaoSession().getChanDao()
                .queryBuilder()
                .whereOr(ChanDao.Properties.IsFavorite.eq(true), ChanDao.Properties.IsLock.eq(true))
                .list();
    }

    private static void deleteAllChans() {
        getDaoSession().getChanDao().deleteAll();
    }

    public static Chan findChanByCatId(long catId) {
        List<Chan> chans = getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.CatId.eq(catId)).list();
        // Returns the first row in query order, or null when the category has no chans.
        if (chans != null && chans.size() > 0) {
            return chans.get(0);
        }
        return null;
    }

    public static Chan findChanByTitle(String title) {
        List<Chan> chans = getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.ChannelTitle.eq(title)).list();
        // When several chans share a title, only the first in query order is returned.
        if (chans.size() > 0) return chans.get(0);
        return null;
    }

    public static VodChan findVodChanByTitle(String title) {
        List<VodChan> vodChans = getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.ChannelTitle.eq(title)).list();
        if (vodChans.size() > 0) return vodChans.get(0);
        return null;
    }

    /**
     * Substring search through SQL LIKE. A % or _ inside key acts as a wildcard, SQLite's LIKE
     * ignores ASCII case by default, and at most 30 rows are returned.
     */
    public static List<Chan> searchChans(String key) {
        return getDaoSession().getChanDao()
                .queryBuilder()
                .where(ChanDao.Properties.ChannelTitle.like("%" + key + "%"))
                .limit(30)
                .list();
    }

    public static List<VodChan> queryVodChansByCatAndType(long catId, String type) {
        // Gives the same result as getVodChansByCatAndType; only the order of the AND conditions
        // differs.
        return getDaoSession().getVodChanDao()
                .queryBuilder()
                .where(VodChanDao.Properties.CatId.eq(catId), VodChanDao.Properties.ChannelType.eq(type))
                .list();
    }

    /**
     * Builds a cold Observable that does nothing until it is subscribed. It fetches the package
     * list, flattens its bouquets, keeps packages of type "1", requests each package's channels,
     * and emits them one Channel at a time. Work runs on the io scheduler and emissions arrive on
     * the main thread.
     */
    public static Observable<Channel> fetchAllChannels() {
        return ApiClient.getPackages(null, getCurrentUser())
                .flatMap(new Function<PackageList, Observable<Package>>() {
                    @Override
                    public Observable<Package> apply(PackageList packageList) {
                        return Observable.fromIterable(packageList.bouquets);
                    }
                })
                .filter(new Predicate<Package>() {
                    @Override
                    public boolean test(Package aPackage) throws Exception {
                        // A package with a null type makes equals throw, which ends the whole
                        // stream with an error.
                        return aPackage.type.equals("1");
                    }
                })
                .timeout(10L, TimeUnit.SECONDS)
                .flatMap(new Function<Package, Observable<Channels>>() {
                    @Override
                    public Observable<Channels> apply(Package aPackage) {
                        // getCurrentUser is called again for each package, which returns the
                        // cached user once it has been built.
                        return ApiClient.getChannels(aPackage.id, getCurrentUser());
                    }
                })
                .flatMap(new Function<Channels, Observable<Channel>>() {
                    @Override
                    public Observable<Channel> apply(Channels channels) {
                        return Observable.fromIterable(channels.channels);
                    }
                })
                .timeout(10L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void updateChan(Chan chan) {
        // update rewrites the row with the entity's key and never inserts, so the chan must
        // already be stored.
        getDaoSession().getChanDao().update(chan);
    }

    public static void updateVodChan(VodChan vodChan) {
        getDaoSession().getVodChanDao().update(vodChan);
    }

    public static void updateCat(Cat cat) {
        getDaoSession().getCatDao().update(cat);
    }

    public static void updateCatSeries(CatSeries catSeries) {
        getDaoSession().getCatSeriesDao().update(catSeries);
    }


    /**
     * Looks up the EPG channel by display name, then returns the programmes whose ChannelS equals
     * the first match's channelId. It returns null, not an empty list, when no channel matches or
     * the channelId is null.
     */
    public static List<EpgProgrammeInfo> getEpgProgrammes(String channelDisplayName) {
        List<EpgChannelInfo> epgChannelInfos = getDaoSession().getEpgChannelInfoDao()
                .queryBuilder()
                .where(EpgChannelInfoDao.Properties.DisplayName
                        .eq(channelDisplayName))
                .list();

        if (epgChannelInfos != null && epgChannelInfos.size() > 0) {
            EpgChannelInfo epgChannelInfo = epgChannelInfos.get(0);
            String channelId = epgChannelInfo.channelId;
            if (channelId != null) {
                return getDaoSession().getEpgProgrammeInfoDao()
                        .queryBuilder()
                        .where(EpgProgrammeInfoDao.Properties.ChannelS.eq(channelId))
                        .list();
            }

        }

        return null;
    }

    public static void saveEpgResult(EpgResult epgResult) {

        // Both EPG tables are emptied first, so after the inserts only the new result's rows
        // remain.
        clearEpgData();

        getDaoSession().getEpgChannelInfoDao().insertInTx(epgResult.channelInfolist);
        getDaoSession().getEpgProgrammeInfoDao().insertInTx(epgResult.programmeInfoList);
    }

    public static void clearEpgData() {
        getDaoSession().getEpgChannelInfoDao().deleteAll();
        getDaoSession().getEpgProgrammeInfoDao().deleteAll();
    }

    /**
     * Matches by categoryName to carry the favorite and lock flags over. The delete below clears
     * the whole CatSeries table regardless of parentId, so series stored under other parents are
     * removed too.
     */
    public static void syncCatSeries(List<CatSeries> catSeries, long parentId) {
        for (CatSeries series : catSeries) {
            series.parentId = parentId;
            series.isFavorite = false;
            series.isLock = false;
        }

        List<CatSeries> oldSeries = getCatSeriesByParentId(parentId);
        Set<String> mark = new HashSet<>();

        for (CatSeries c : oldSeries) {
            for (CatSeries n : catSeries) {
                if (mark.contains(n.categoryName)) continue;
                if (c.categoryName.equals(n.categoryName)) {
                    mark.add(c.categoryName);
                    n.isFavorite = c.isFavorite;
                    n.isLock = c.isLock;
                    break;
                }
            }
        }

        getDaoSession().getCatSeriesDao().deleteAll();
        getDaoSession().getCatSeriesDao().insertOrReplaceInTx(catSeries);

    }

    public static List<CatSeries> searchCatSeries(String key) {
        return getDaoSession().getCatSeriesDao()
                .queryBuilder()
                .where(CatSeriesDao.Properties.ParentId.eq("201"), CatSeriesDao.Properties.CategoryName.like("%" + key + "%"))
                .limit(15)
                .list();
    }

    public static List<VodChan> searchMovies(String key) {
        return getDaoSession().getVodChanDao()
                .queryBuilder()
                .where(VodChanDao.Properties.ChannelTitle.like("%" + key + "%"), VodChanDao.Properties.ChannelType.eq("movie"))
                .limit(30)
                .list();
    }

    /**
     * Reads the field once into a local, so a concurrent change cannot make it null between the
     * check and the return. On the first call it builds the user from the stored "active_code"
     * preference.
     */
    public static UserInfo getCurrentUser() {
        UserInfo user = currentUser;
        if (user == null) {
            String code = Prefs.getString("active_code");
            user = createUserInfo(code);
        }
        return user;
    }

    /**
     * Always builds a new UserInfo and replaces the cached one. The MAC address may be null when
     * the sysfs read fails.
     */
    public static UserInfo createUserInfo(String code) {
        String mac = DeviceUtil.getWlanMacAddress();
        String imei = DeviceUtil.getDeviceId(AppContextHolder.appContext);
        String systemModel = android.os.Build.MODEL;
        currentUser = new UserInfo(code, mac, imei, systemModel);
        return currentUser;
    }

    /**
     * Drops and recreates every table, then detaches all cached entities from each DAO so the
     * shared session stops returning objects for rows that no longer exist. Prefs.reset runs last.
     */
    public static void resetDatabase() {
        DaoMaster.dropAllTables(getDaoMaster().getDatabase(), true);
        DaoMaster.createAllTables(getDaoMaster().getDatabase(), true);
        for (AbstractDao<?, ?> dao : getDaoSession().getAllDaos()) {
            dao.detachAll();
        }
        Prefs.reset();
    }

    /**
     * Overrides onUpgrade so that a version bump goes through MigrationHelper instead of
     * DevOpenHelper's default, which drops all tables. Only the six DAO classes passed below are
     * given to the migration, and the listener supplies the drop and create steps it calls.
     */
    public static class UpgradeOpenHelper extends DaoMaster.DevOpenHelper {

        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, CatDao.class, ChanDao.class, VodChanDao.class, CatSeriesDao.class, EpgChannelInfoDao.class, EpgProgrammeInfoDao.class);
        }
    }
}
