/*
 * Ties together the nine DAOs of schema version 1. The constructor registers each DAO class so
 * that its config fills daoConfigMap, and newSession hands that map to a DaoSession, which builds
 * the DAO instances. createAllTables and dropAllTables call each DAO's static table method; the
 * nested open helpers call them when the database file is created or, in DevOpenHelper, upgraded.
 * A new entity must be added to the registration list and to both table lists.
 */
package com.galtevel.playerh2n.model;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Registers every DAO of the schema and creates or drops their tables, in the form greenDAO
 * generates.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper; raising it makes the helper run onUpgrade on
     * an existing database, which in DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the table of every DAO. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CatDao.createTable(db, ifNotExists);
        CatSeriesDao.createTable(db, ifNotExists);
        ChanDao.createTable(db, ifNotExists);
        VodChanDao.createTable(db, ifNotExists);
        ChannelDao.createTable(db, ifNotExists);
        PackageDao.createTable(db, ifNotExists);
        VodChannelDao.createTable(db, ifNotExists);
        EpgChannelInfoDao.createTable(db, ifNotExists);
        EpgProgrammeInfoDao.createTable(db, ifNotExists);
    }

    /** Drops the table of every DAO. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CatDao.dropTable(db, ifExists);
        CatSeriesDao.dropTable(db, ifExists);
        ChanDao.dropTable(db, ifExists);
        VodChanDao.dropTable(db, ifExists);
        ChannelDao.dropTable(db, ifExists);
        PackageDao.dropTable(db, ifExists);
        VodChannelDao.dropTable(db, ifExists);
        EpgChannelInfoDao.dropTable(db, ifExists);
        EpgProgrammeInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO that DaoSession looks up must be registered here, because DaoSession reads
        // each config from daoConfigMap and would get null for a missing one.
        registerDaoClass(CatDao.class);
        registerDaoClass(CatSeriesDao.class);
        registerDaoClass(ChanDao.class);
        registerDaoClass(VodChanDao.class);
        registerDaoClass(ChannelDao.class);
        registerDaoClass(PackageDao.class);
        registerDaoClass(VodChannelDao.class);
        registerDaoClass(EpgChannelInfoDao.class);
        registerDaoClass(EpgProgrammeInfoDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope makes the session cache entities by key, so loading the same
        // row twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates all tables when the database file is new. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passing false is enough here because onCreate runs only for a new, empty database
            // file.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates every table on a schema upgrade, losing the rows. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true lets the drop succeed even for a table that the older schema never
            // created.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
