/*
 * Builds one DAO per entity for a single session from the configs DaoMaster registered. The
 * constructor clones each config before setting its identity scope, so each session gets its own
 * entity cache while sharing the master's table metadata. It then creates the DAOs with those
 * clones and registers each one under its entity class, so session-level calls can find the DAO
 * for an object. The getters return the DAOs made here, which stay the same for the whole life of
 * the session.
 */
package com.galtevel.playerh2n.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity type, in the form greenDAO generates.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, each carrying this session's identity scope.
     */
    private final DaoConfig catDaoConfig;
    private final DaoConfig catSeriesDaoConfig;
    private final DaoConfig chanDaoConfig;
    private final DaoConfig vodChanDaoConfig;
    private final DaoConfig channelDaoConfig;
    private final DaoConfig packageDaoConfig;
    private final DaoConfig vodChannelDaoConfig;
    private final DaoConfig epgChannelInfoDaoConfig;
    private final DaoConfig epgProgrammeInfoDaoConfig;

    /**
     * Created once in the constructor and never replaced, since the fields are final.
     */
    private final CatDao catDao;
    private final CatSeriesDao catSeriesDao;
    private final ChanDao chanDao;
    private final VodChanDao vodChanDao;
    private final ChannelDao channelDao;
    private final PackageDao packageDao;
    private final VodChannelDao vodChannelDao;
    private final EpgChannelInfoDao epgChannelInfoDao;
    private final EpgProgrammeInfoDao epgProgrammeInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, and clone then throws
        // NullPointerException. Cloning keeps initIdentityScope from changing the master's shared
        // config.
        catDaoConfig = daoConfigMap.get(CatDao.class).clone();
        catDaoConfig.initIdentityScope(type);

        catSeriesDaoConfig = daoConfigMap.get(CatSeriesDao.class).clone();
        catSeriesDaoConfig.initIdentityScope(type);

        chanDaoConfig = daoConfigMap.get(ChanDao.class).clone();
        chanDaoConfig.initIdentityScope(type);

        vodChanDaoConfig = daoConfigMap.get(VodChanDao.class).clone();
        vodChanDaoConfig.initIdentityScope(type);

        channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
        channelDaoConfig.initIdentityScope(type);

        packageDaoConfig = daoConfigMap.get(PackageDao.class).clone();
        packageDaoConfig.initIdentityScope(type);

        vodChannelDaoConfig = daoConfigMap.get(VodChannelDao.class).clone();
        vodChannelDaoConfig.initIdentityScope(type);

        epgChannelInfoDaoConfig = daoConfigMap.get(EpgChannelInfoDao.class).clone();
        epgChannelInfoDaoConfig.initIdentityScope(type);

        epgProgrammeInfoDaoConfig = daoConfigMap.get(EpgProgrammeInfoDao.class).clone();
        epgProgrammeInfoDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, and each one receives this
        // session as its owner.
        catDao = new CatDao(catDaoConfig, this);
        catSeriesDao = new CatSeriesDao(catSeriesDaoConfig, this);
        chanDao = new ChanDao(chanDaoConfig, this);
        vodChanDao = new VodChanDao(vodChanDaoConfig, this);
        channelDao = new ChannelDao(channelDaoConfig, this);
        packageDao = new PackageDao(packageDaoConfig, this);
        vodChannelDao = new VodChannelDao(vodChannelDaoConfig, this);
        epgChannelInfoDao = new EpgChannelInfoDao(epgChannelInfoDaoConfig, this);
        epgProgrammeInfoDao = new EpgProgrammeInfoDao(epgProgrammeInfoDaoConfig, this);

        // Registering by entity class lets session-level methods such as insert(Object) pick the
        // DAO from the object's class.
        registerDao(Cat.class, catDao);
        registerDao(CatSeries.class, catSeriesDao);
        registerDao(Chan.class, chanDao);
        registerDao(VodChan.class, vodChanDao);
        registerDao(Channel.class, channelDao);
        registerDao(Package.class, packageDao);
        registerDao(VodChannel.class, vodChannelDao);
        registerDao(EpgChannelInfo.class, epgChannelInfoDao);
        registerDao(EpgProgrammeInfo.class, epgProgrammeInfoDao);
    }

    /**
     * This getter and the ones below return the instance built in the constructor, the same one on
     * every call.
     */
    public CatDao getCatDao() {
        return catDao;
    }

    public CatSeriesDao getCatSeriesDao() {
        return catSeriesDao;
    }

    public ChanDao getChanDao() {
        return chanDao;
    }

    public VodChanDao getVodChanDao() {
        return vodChanDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public PackageDao getPackageDao() {
        return packageDao;
    }

    public VodChannelDao getVodChannelDao() {
        return vodChannelDao;
    }

    public EpgChannelInfoDao getEpgChannelInfoDao() {
        return epgChannelInfoDao;
    }

    public EpgProgrammeInfoDao getEpgProgrammeInfoDao() {
        return epgProgrammeInfoDao;
    }
}
