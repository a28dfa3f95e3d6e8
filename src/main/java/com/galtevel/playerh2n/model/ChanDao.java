/*
 * Maps Chan entities to rows of the CHAN table and back for greenDAO. The same eight columns are
 * described four times: by Property index, by CREATE TABLE order, by 1-based bind position and by
 * 0-based cursor offset. Adding or moving a column means changing all four together. channelId is
 * both the entity key and the SQLite INTEGER PRIMARY KEY, so an insert without an id lets the
 * database assign one, and updateKeyAfterInsert copies it back.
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
 * DAO for table "CHAN", in the form greenDAO generates.
 */
public class ChanDao extends AbstractDao<Chan, Long> {

    public static final String TABLENAME = "CHAN";

    /** One Property per column, for QueryBuilder conditions. */
    public static class Properties {
        /**
         * Index 0 here matches cursor offset 0 and bind position 1; the fourth argument, true,
         * marks this column as the primary key.
         */
        public final static Property ChannelId = new Property(0, Long.class, "channelId", true, "CHANNEL_ID");
        public final static Property ChannelTitle = new Property(1, String.class, "channelTitle", false, "CHANNEL_TITLE");
        public final static Property ChannelThumbnail = new Property(2, String.class, "channelThumbnail", false, "CHANNEL_THUMBNAIL");
        public final static Property CatId = new Property(3, Long.class, "catId", false, "CAT_ID");
        /**
         * The three booleans are stored as INTEGER NOT NULL, 1 for true and 0 for false, so they
         * are never null in the table.
         */
        public final static Property IsFavorite = new Property(4, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(5, boolean.class, "isLock", false, "IS_LOCK");
        public final static Property Adult = new Property(6, boolean.class, "adult", false, "ADULT");
        public final static Property ChannelUrl = new Property(7, String.class, "channelUrl", false, "CHANNEL_URL");
    }

    public ChanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when CHAN already exists; with false it
        // fails in that case, which DaoMaster.OpenHelper accepts because it creates tables only
        // for a new database file.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAN\" (" + //
                "\"CHANNEL_ID\" INTEGER PRIMARY KEY," + // 0: channelId
                "\"CHANNEL_TITLE\" TEXT," + // 1: channelTitle
                "\"CHANNEL_THUMBNAIL\" TEXT," + // 2: channelThumbnail
                "\"CAT_ID\" INTEGER," + // 3: catId
                "\"IS_FAVORITE\" INTEGER NOT NULL," + // 4: isFavorite
                "\"IS_LOCK\" INTEGER NOT NULL," + // 5: isLock
                "\"ADULT\" INTEGER NOT NULL," + // 6: adult
                "\"CHANNEL_URL\" TEXT);"); // 7: channelUrl
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chan entity) {
        // The statement is reused, and a null field skips its bind; without clearing, that slot
        // would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();

        Long channelId = entity.getChannelId();
        if (channelId != null) {
            // A null channelId leaves position 1 unbound, that is NULL, so SQLite assigns the row
            // id on insert.
            stmt.bindLong(1, channelId);
        }

        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(2, channelTitle);
        }

        String channelThumbnail = entity.getChannelThumbnail();
        if (channelThumbnail != null) {
            stmt.bindString(3, channelThumbnail);
        }

        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(4, catId);
        }
        // Booleans are always bound because their columns are NOT NULL; for example, a locked,
        // non-adult favourite binds 1, 1, 0 at positions 5 to 7.
        stmt.bindLong(5, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(6, entity.getIsLock() ? 1L : 0L);
        stmt.bindLong(7, entity.getAdult() ? 1L : 0L);

        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(8, channelUrl);
        }
    }

    /**
     * Makes the same bindings for the Android SQLiteStatement type, and the two versions must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Chan entity) {
        stmt.clearBindings();

        Long channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindLong(1, channelId);
        }

        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(2, channelTitle);
        }

        String channelThumbnail = entity.getChannelThumbnail();
        if (channelThumbnail != null) {
            stmt.bindString(3, channelThumbnail);
        }

        Long catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(4, catId);
        }
        stmt.bindLong(5, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(6, entity.getIsLock() ? 1L : 0L);
        stmt.bindLong(7, entity.getAdult() ? 1L : 0L);

        String channelUrl = entity.getChannelUrl();
        if (channelUrl != null) {
            stmt.bindString(8, channelUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Chan readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that NULL becomes a Java null rather than 0.
        // Boolean columns skip the check because they are NOT NULL, and any non-zero value reads
        // as true.
        Chan entity = new Chan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // channelId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelThumbnail
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // catId
            cursor.getShort(offset + 4) != 0, // isFavorite
            cursor.getShort(offset + 5) != 0, // isLock
            cursor.getShort(offset + 6) != 0, // adult
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // channelUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chan entity, int offset) {
        // Refills an existing instance in place, in the same column order, and overwrites every
        // field, including the key.
        entity.setChannelId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannelThumbnail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCatId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsFavorite(cursor.getShort(offset + 4) != 0);
        entity.setIsLock(cursor.getShort(offset + 5) != 0);
        entity.setAdult(cursor.getShort(offset + 6) != 0);
        entity.setChannelUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Chan entity, long rowId) {
        // For a table whose key is INTEGER PRIMARY KEY, the SQLite row id is the CHANNEL_ID value;
        // for example, rowid 7 sets channelId to 7.
        entity.setChannelId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Chan entity) {
        // A null entity yields null here, while hasKey below dereferences its argument and so
        // requires a non-null entity.
        if (entity != null) {
            return entity.getChannelId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chan entity) {
        return entity.getChannelId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
