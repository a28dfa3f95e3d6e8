/*
 * Reads and writes VodChan rows in the VOD_CHAN table through greenDAO. Ten columns line up by
 * position across Properties ordinals 0 to 9, createTable, bind parameters 1 to 10 and cursor
 * columns offset to offset+9. channelId, isFavorite and isLock are NOT NULL and always bound, the
 * last two as 0 or 1. The other seven columns, including the key, are bound only when non-null and
 * otherwise stay NULL. The key is a SQLite row id, separate from the server's channelId.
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
 * DAO for table "VOD_CHAN", in the form greenDAO generates.
 */
public class VodChanDao extends AbstractDao<VodChan, Long> {

    public static final String TABLENAME = "VOD_CHAN";

    /** One Property per column, for QueryBuilder conditions. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChannelId = new Property(1, int.class, "channelId", false, "CHANNEL_ID");
        public final static Property ChannelTitle = new Property(2, String.class, "channelTitle", false, "CHANNEL_TITLE");
        public final static Property CatId = new Property(3, Long.class, "catId", false, "CAT_ID");
        public final static Property ChannelType = new Property(4, String.class, "channelType", false, "CHANNEL_TYPE");
        public final static Property Series = new Property(5, String.class, "series", false, "SERIES");
        public final static Property Sets = new Property(6, String.class, "sets", false, "SETS");
        public final static Property IsFavorite = new Property(7, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(8, boolean.class, "isLock", false, "IS_LOCK");
        public final static Property ChannelUrl = new Property(9, String.class, "channelUrl", false, "CHANNEL_URL");
    }

    public VodChanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHANNEL_ID has no UNIQUE constraint, and the three NOT NULL columns have no DEFAULT, so
        // SQL outside this DAO must supply them.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_CHAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"CHANNEL_ID\" INTEGER NOT NULL," + // 1: channelId
                "\"CHANNEL_TITLE\" TEXT," + // 2: channelTitle
                "\"CAT_ID\" INTEGER," + // 3: catId
                "\"CHANNEL_TYPE\" TEXT," + // 4: channelType
                "\"SERIES\" TEXT," + // 5: series
                "\"SETS\" TEXT," + // 6: sets
                "\"IS_FAVORITE\" INTEGER NOT NULL," + // 7: isFavorite
                "\"IS_LOCK\" INTEGER NOT NULL," + // 8: isLock
                "\"CHANNEL_URL\" TEXT);"); // 9: channelUrl
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_CHAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodChan entity) {
        // Reset before binding. The nullable columns below are skipped when null, and without this
        // they would carry over values from the previous VodChan bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id means SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // channelId is a primitive int, so it is always bound; a VodChan never given one stores 0.
        stmt.bindLong(2, entity.getChannelId());

        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(3, channelTitle);
        }

        Long catId = entity.getCatId();
        // A null catId is stored as NULL, so it stays distinct from catId 0.
        if (catId != null) {
            stmt.bindLong(4, catId);
        }

        String channelType = entity.getChannelType();
        if (channelType != null) {
            stmt.bindString(5, channelType);
        }

        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(6, series);
        }

        String sets = entity.getSets();
        if (sets != null) {
            stmt.bindString(7, sets);
        }
        // Flags become 1L for true and 0L for false, at parameters 8 and 9.
        stmt.bindLong(8, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsLock() ? 1L : 0L);

        // channelUrl is the last parameter, index 10, matching ordinal 9.
        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(10, channelUrl);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; any column change must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VodChan entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChannelId());

        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(3, channelTitle);
        }

        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(4, catId);
        }

        String channelType = entity.getChannelType();
        if (channelType != null) {
            stmt.bindString(5, channelType);
        }

        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(6, series);
        }

        String sets = entity.getSets();
        if (sets != null) {
            stmt.bindString(7, sets);
        }
        stmt.bindLong(8, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsLock() ? 1L : 0L);

        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(10, channelUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VodChan readEntity(Cursor cursor, int offset) {
        // channelId is read with getInt and no null check because its column is NOT NULL. The
        // flags decode as true for any nonzero short. With offset 0, channelUrl is column 9.
        VodChan entity = new VodChan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // channelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelTitle
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // catId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channelType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // series
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sets
            cursor.getShort(offset + 7) != 0, // isFavorite
            cursor.getShort(offset + 8) != 0, // isLock
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // channelUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VodChan entity, int offset) {
        // Refills an existing VodChan from the same positions, replacing every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelId(cursor.getInt(offset + 1));
        entity.setChannelTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCatId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setChannelType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSeries(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSets(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsFavorite(cursor.getShort(offset + 7) != 0);
        entity.setIsLock(cursor.getShort(offset + 8) != 0);
        entity.setChannelUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(VodChan entity, long rowId) {
        // Stores the new row id on the entity; after inserting an id-less VodChan, its id changes
        // from null to the assigned rowId.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VodChan entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VodChan entity) {
        // Dereferences entity, so a null argument throws; a VodChan with a null id reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updates by key are permitted for this entity.
        return true;
    }
}
