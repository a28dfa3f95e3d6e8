/*
 * Maps EpgChannelInfo objects to rows of the EPG_CHANNEL_INFO table through greenDAO's
 * AbstractDao. Properties gives each column's position and name. bindValues writes fields into
 * statement parameters 1 to 3, and readEntity reads cursor columns offset to offset+2 in the same
 * order. The column order in createTable, Properties, binding and reading must therefore stay in
 * step. After an insert, the new row id is stored back into the entity as its key.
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
 * DAO for table "EPG_CHANNEL_INFO", in the form greenDAO generates.
 */
public class EpgChannelInfoDao extends AbstractDao<EpgChannelInfo, Long> {

    public static final String TABLENAME = "EPG_CHANNEL_INFO";

    /** One Property per column, for QueryBuilder conditions. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChannelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property DisplayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
    }

    public EpgChannelInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EPG_CHANNEL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"CHANNEL_ID\" TEXT," + // 1: channelId
                "\"DISPLAY_NAME\" TEXT);"); // 2: displayName
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPG_CHANNEL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EpgChannelInfo entity) {
        // A statement can be reused for several entities, and a null field below is skipped rather
        // than bound. Clearing first makes a skipped field NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so NULL goes into the INTEGER PRIMARY KEY column
        // and SQLite assigns a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; when columns
     * change, both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EpgChannelInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which is _id, so a query can
        // place these columns after others.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EpgChannelInfo readEntity(Cursor cursor, int offset) {
        // Columns are read by position: offset+0 id, +1 channelId, +2 displayName, matching the
        // Properties ordinals. A SQL NULL becomes a Java null, not 0 or an empty string.
        EpgChannelInfo entity = new EpgChannelInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // displayName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EpgChannelInfo entity, int offset) {
        // Refills an existing object instead of creating one, using the same column positions as
        // the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(EpgChannelInfo entity, long rowId) {
        // Receives the row id SQLite assigned. For example, inserting an id-less entity into an
        // empty table gives rowId 1, which becomes its id so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EpgChannelInfo entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EpgChannelInfo entity) {
        // Unlike getKey this dereferences entity, so the argument must not be null; false means no
        // id is set yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update rows of this entity by key.
        return true;
    }
}
