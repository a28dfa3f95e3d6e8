/*
 * Maps VodChannel objects to the VOD_CHANNEL table, whose one column, _id, is an INTEGER PRIMARY
 * KEY. greenDAO's AbstractDao calls bindValues to fill insert and update statements. It calls
 * readKey and readEntity to turn cursor rows back into objects, starting at a given column offset.
 * After an insert, updateKeyAfterInsert copies the new row id into the entity. createTable and
 * dropTable are static and take the database directly.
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
 * DAO for table "VOD_CHANNEL", in the form greenDAO generates.
 */
public class VodChannelDao extends AbstractDao<VodChannel, Long> {

    public static final String TABLENAME = "VOD_CHANNEL";

    /** One Property per column, for QueryBuilder conditions. */
    public static class Properties {
        /**
         * Index 0 is the column's place in each row read, and true marks it as the primary key,
         * stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public VodChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_CHANNEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_CHANNEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodChannel entity) {
        // A null id leaves parameter 1 unbound, so it goes in as NULL and SQLite picks the row id
        // itself, since _id is an INTEGER PRIMARY KEY.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodChannel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this reader serve cursors where this table's columns start after other
        // columns; a NULL _id reads back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VodChannel readEntity(Cursor cursor, int offset) {
        VodChannel entity = new VodChannel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VodChannel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(VodChannel entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so a later update or delete of this
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VodChannel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VodChannel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update existing rows from entities, not only insert new ones.
        return true;
    }
}
