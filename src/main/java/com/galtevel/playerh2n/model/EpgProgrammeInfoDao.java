/*
 * Stores EpgProgrammeInfo objects in the EPG_PROGRAMME_INFO table through greenDAO's AbstractDao,
 * using _id plus five TEXT columns. Every field is nullable, so every column except the key may
 * hold NULL. Properties ordinals, the CREATE TABLE statement, bind parameters 1 to 6 and cursor
 * positions offset+0 to offset+5 all share one column order. Changing one without the others would
 * put values into the wrong fields.
 */
package com.galtevel.playerh2n.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EPG_PROGRAMME_INFO", in the form greenDAO generates.
 */
public class EpgProgrammeInfoDao extends AbstractDao<EpgProgrammeInfo, Long> {

    public static final String TABLENAME = "EPG_PROGRAMME_INFO";

    /** One Property per column, for QueryBuilder conditions. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartTime = new Property(1, String.class, "startTime", false, "START_TIME");
        public final static Property StopTime = new Property(2, String.class, "stopTime", false, "STOP_TIME");
        public final static Property ChannelS = new Property(3, String.class, "channelS", false, "CHANNEL_S");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
    }

    public EpgProgrammeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declares no index or uniqueness beyond the primary key, so the table itself accepts
        // duplicate programme rows.
        db.execSQL("CREATE TABLE " + constraint + "\"EPG_PROGRAMME_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"START_TIME\" TEXT," + // 1: startTime
                "\"STOP_TIME\" TEXT," + // 2: stopTime
                "\"CHANNEL_S\" TEXT," + // 3: channelS
                "\"TITLE\" TEXT," + // 4: title
                "\"DESC\" TEXT);"); // 5: desc
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPG_PROGRAMME_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EpgProgrammeInfo entity) {
        // Without clearing, a parameter skipped for a null field would keep what the last bound
        // programme put there, so a missing desc could inherit another programme's description.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound writes NULL into _id, which SQLite replaces with the next
        // rowid; a non-null id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Bind indexes are 1-based, one above the Properties ordinal: startTime is ordinal 1 and
        // parameter 2.
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(2, startTime);
        }

        String stopTime = entity.getStopTime();
        if (stopTime != null) {
            stmt.bindString(3, stopTime);
        }

        String channelS = entity.getChannelS();
        if (channelS != null) {
            stmt.bindString(4, channelS);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
     * same six parameters.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EpgProgrammeInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(2, startTime);
        }

        String stopTime = entity.getStopTime();
        if (stopTime != null) {
            stmt.bindString(3, stopTime);
        }

        String channelS = entity.getChannelS();
        if (channelS != null) {
            stmt.bindString(4, channelS);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset and returns null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EpgProgrammeInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from six consecutive columns starting at offset; with offset 0,
        // title is column 4 and desc column 5.
        EpgProgrammeInfo entity = new EpgProgrammeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // startTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stopTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelS
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // desc
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EpgProgrammeInfo entity, int offset) {
        // Overwrites every field of an existing instance, including setting fields to null where
        // their columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStopTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelS(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(EpgProgrammeInfo entity, long rowId) {
        // Writes the SQLite-assigned row id back, so after insert the same object has a key and
        // hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EpgProgrammeInfo entity) {
        // Null in gives null out, with no exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EpgProgrammeInfo entity) {
        // Throws NullPointerException for a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits updating this entity by its key.
        return true;
    }
}
