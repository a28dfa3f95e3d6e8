/*
 * Maps CatSeries objects to rows of the CAT_SERIES table for greenDAO's AbstractDao, which calls
 * these methods when it writes statements and reads cursors. The layout matches CatDao column for
 * column: id, name, parent id, favourite, lock. Properties, createTable, bindValues and readEntity
 * all depend on that order, and each bind position is the column index plus one, since SQL
 * parameters start at 1.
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
 * DAO for table "CAT_SERIES", in the form greenDAO generates.
 */
public class CatSeriesDao extends AbstractDao<CatSeries, Long> {

    public static final String TABLENAME = "CAT_SERIES";

    /** One Property per column, for QueryBuilder conditions. */
    public static class Properties {
        public final static Property CategoryId = new Property(0, Long.class, "categoryId", true, "CATEGORY_ID");
        public final static Property CategoryName = new Property(1, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property ParentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
        public final static Property IsFavorite = new Property(3, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(4, boolean.class, "isLock", false, "IS_LOCK");
    }

    public CatSeriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // INTEGER PRIMARY KEY makes CATEGORY_ID the rowid, so a row inserted without an id is
        // given one; the flag columns are NOT NULL because they are always bound.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAT_SERIES\" (" + //
                "\"CATEGORY_ID\" INTEGER PRIMARY KEY," + // 0: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 1: categoryName
                "\"PARENT_ID\" INTEGER," + // 2: parentId
                "\"IS_FAVORITE\" INTEGER NOT NULL," + // 3: isFavorite
                "\"IS_LOCK\" INTEGER NOT NULL);"); // 4: isLock
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping a missing table fails unless ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAT_SERIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CatSeries entity) {
        // Clearing first means a null id, name or parent is simply left unbound and stored as
        // NULL, not as the value of the statement's last use.
        stmt.clearBindings();

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(1, categoryId);
        }

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(2, categoryName);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
        // true is written as 1 and false as 0.
        stmt.bindLong(4, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(5, entity.getIsLock() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CatSeries entity) {
        stmt.clearBindings();

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(1, categoryId);
        }

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(2, categoryName);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
        stmt.bindLong(4, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(5, entity.getIsLock() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CatSeries readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields, and any nonzero flag value reads as true.
        CatSeries entity = new CatSeries( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // categoryId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // categoryName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentId
            cursor.getShort(offset + 3) != 0, // isFavorite
            cursor.getShort(offset + 4) != 0 // isLock
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CatSeries entity, int offset) {
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsFavorite(cursor.getShort(offset + 3) != 0);
        entity.setIsLock(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(CatSeries entity, long rowId) {
        entity.setCategoryId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CatSeries entity) {
        if (entity != null) {
            return entity.getCategoryId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CatSeries entity) {
        return entity.getCategoryId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
