/*
 * Persists Package entities in the PACKAGE table with greenDAO. type and parentId are nullable
 * columns. isFavorite and isLock are INTEGER NOT NULL columns holding 1 for true and 0 for false.
 * These two flags are always bound and are read without a null check, so no row written here can
 * hold NULL in them. Column order is shared by Properties, createTable, the bind parameters and
 * the cursor reads.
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
 * DAO for table "PACKAGE", in the form greenDAO generates.
 */
public class PackageDao extends AbstractDao<Package, Long> {

    public static final String TABLENAME = "PACKAGE";

    /** One Property per column, for QueryBuilder conditions. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property ParentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
        public final static Property IsFavorite = new Property(3, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(4, boolean.class, "isLock", false, "IS_LOCK");
    }

    public PackageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The two NOT NULL flag columns have no DEFAULT, so any row inserted by other SQL must
        // supply them.
        db.execSQL("CREATE TABLE " + constraint + "\"PACKAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"PARENT_ID\" INTEGER," + // 2: parentId
                "\"IS_FAVORITE\" INTEGER NOT NULL," + // 3: isFavorite
                "\"IS_LOCK\" INTEGER NOT NULL);"); // 4: isLock
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACKAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Package entity) {
        // Clearing drops values left from the previous entity, so the nullable fields skipped
        // below become NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id lets SQLite choose the rowid; a Package that already carries an id is stored
        // under that id as _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        Long parentId = entity.getParentId();
        // A null parentId is written as NULL rather than 0, so "no parent" and parent 0 stay
        // distinct.
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
        // Booleans have no null state, so they are bound unconditionally: true becomes 1L and
        // false becomes 0L.
        stmt.bindLong(4, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(5, entity.getIsLock() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Package entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
        // Same conversion as in the DatabaseStatement overload; keep both in step when columns
        // change.
        stmt.bindLong(4, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(5, entity.getIsLock() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Package readEntity(Cursor cursor, int offset) {
        // Any nonzero value in a flag column reads as true; for example, 1 or 2 both give true,
        // and only 0 gives false.
        Package entity = new Package( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentId
            cursor.getShort(offset + 3) != 0, // isFavorite
            cursor.getShort(offset + 4) != 0 // isLock
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Package entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Same decoding as the method above, applied to an existing object.
        entity.setIsFavorite(cursor.getShort(offset + 3) != 0);
        entity.setIsLock(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Package entity, long rowId) {
        // Overwrites id with the row id. For an INTEGER PRIMARY KEY this equals the bound id when
        // one was supplied.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Package entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Package entity) {
        // Requires a non-null entity; a Package without an id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities may be updated in place by key.
        return true;
    }
}
