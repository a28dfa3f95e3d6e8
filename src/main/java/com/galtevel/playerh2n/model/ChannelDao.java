/*
 * Maps Channel entities to rows of the CHANNEL table and back for greenDAO. The thirteen columns
 * are described in lockstep: column k of the table is Property k, bind position k+1 and cursor
 * offset+k. The key column is named _id and is an INTEGER PRIMARY KEY, so an insert with a null id
 * gets a row id from SQLite, which updateKeyAfterInsert writes back into the entity. Any column
 * change must be made in the Properties, createTable, both bindValues methods and both readEntity
 * methods together.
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
 * DAO for table "CHANNEL", in the form greenDAO generates.
 */
public class ChannelDao extends AbstractDao<Channel, Long> {

    public static final String TABLENAME = "CHANNEL";

    /** One Property per column, for QueryBuilder conditions. */
    public static class Properties {
        /**
         * The key column is named _id rather than ID, and queries built from this Property use
         * that name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Logo = new Property(2, String.class, "logo", false, "LOGO");
        public final static Property Current = new Property(3, String.class, "current", false, "CURRENT");
        public final static Property Next = new Property(4, String.class, "next", false, "NEXT");
        /**
         * The four programme time columns are TEXT, so SQL ordering on them compares strings, not
         * numbers; for example, "999" sorts after "1000".
         */
        public final static Property Start_current = new Property(5, String.class, "start_current", false, "START_CURRENT");
        public final static Property End_current = new Property(6, String.class, "end_current", false, "END_CURRENT");
        public final static Property Start_next = new Property(7, String.class, "start_next", false, "START_NEXT");
        public final static Property End_next = new Property(8, String.class, "end_next", false, "END_NEXT");
        public final static Property PackId = new Property(9, Long.class, "packId", false, "PACK_ID");
        /**
         * The flags and openTimes are primitives in the entity and NOT NULL in the table, so they
         * are always bound and read without a null check.
         */
        public final static Property IsFavorite = new Property(10, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(11, boolean.class, "isLock", false, "IS_LOCK");
        public final static Property OpenTimes = new Property(12, int.class, "openTimes", false, "OPEN_TIMES");
    }

    public ChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if CHANNEL already exists;
        // DaoMaster.OpenHelper passes false because it creates tables only for a new file.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"LOGO\" TEXT," + // 2: logo
                "\"CURRENT\" TEXT," + // 3: current
                "\"NEXT\" TEXT," + // 4: next
                "\"START_CURRENT\" TEXT," + // 5: start_current
                "\"END_CURRENT\" TEXT," + // 6: end_current
                "\"START_NEXT\" TEXT," + // 7: start_next
                "\"END_NEXT\" TEXT," + // 8: end_next
                "\"PACK_ID\" INTEGER," + // 9: packId
                "\"IS_FAVORITE\" INTEGER NOT NULL," + // 10: isFavorite
                "\"IS_LOCK\" INTEGER NOT NULL," + // 11: isLock
                "\"OPEN_TIMES\" INTEGER NOT NULL);"); // 12: openTimes
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping loses every row; DaoMaster.DevOpenHelper calls this with ifExists true on a
        // schema upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Channel entity) {
        // Needed because a skipped null bind would otherwise leave the previous entity's value in
        // that slot instead of NULL.
        stmt.clearBindings();

        // A null id leaves position 1 as NULL, so SQLite chooses the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }

        String current = entity.getCurrent();
        if (current != null) {
            stmt.bindString(4, current);
        }

        String next = entity.getNext();
        if (next != null) {
            stmt.bindString(5, next);
        }

        String start_current = entity.getStart_current();
        if (start_current != null) {
            stmt.bindString(6, start_current);
        }

        String end_current = entity.getEnd_current();
        if (end_current != null) {
            stmt.bindString(7, end_current);
        }

        String start_next = entity.getStart_next();
        if (start_next != null) {
            stmt.bindString(8, start_next);
        }

        String end_next = entity.getEnd_next();
        if (end_next != null) {
            stmt.bindString(9, end_next);
        }

        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(10, packId);
        }
        // Positions 11 to 13 are always bound; for example, a locked channel that is not a
        // favourite and was opened 3 times binds 0, 1, 3.
        stmt.bindLong(11, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsLock() ? 1L : 0L);
        stmt.bindLong(13, entity.getOpenTimes());
    }

    /**
     * Makes the same bindings for the Android SQLiteStatement type; a change to one bindValues
     * must also be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Channel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }

        String current = entity.getCurrent();
        if (current != null) {
            stmt.bindString(4, current);
        }

        String next = entity.getNext();
        if (next != null) {
            stmt.bindString(5, next);
        }

        String start_current = entity.getStart_current();
        if (start_current != null) {
            stmt.bindString(6, start_current);
        }

        String end_current = entity.getEnd_current();
        if (end_current != null) {
            stmt.bindString(7, end_current);
        }

        String start_next = entity.getStart_next();
        if (start_next != null) {
            stmt.bindString(8, start_next);
        }

        String end_next = entity.getEnd_next();
        if (end_next != null) {
            stmt.bindString(9, end_next);
        }

        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(10, packId);
        }
        stmt.bindLong(11, entity.getIsFavorite() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsLock() ? 1L : 0L);
        stmt.bindLong(13, entity.getOpenTimes());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Channel readEntity(Cursor cursor, int offset) {
        // Builds through the all-fields constructor, so the argument order here must match
        // Channel's constructor. NULL text and id columns become Java null, and the flags read
        // true for any non-zero value.
        Channel entity = new Channel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // current
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // next
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // start_current
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // end_current
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // start_next
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // end_next
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // packId
            cursor.getShort(offset + 10) != 0, // isFavorite
            cursor.getShort(offset + 11) != 0, // isLock
            cursor.getInt(offset + 12) // openTimes
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Channel entity, int offset) {
        // Overwrites every field of the given instance, and sets id to null if the row's key is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNext(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStart_current(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnd_current(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStart_next(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnd_next(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPackId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIsFavorite(cursor.getShort(offset + 10) != 0);
        entity.setIsLock(cursor.getShort(offset + 11) != 0);
        entity.setOpenTimes(cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(Channel entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the SQLite row id is the _id value; for example, rowid
        // 42 sets id to 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Channel entity) {
        // A null entity yields null here, while hasKey below requires a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Channel entity) {
        // False for a Channel whose id is still null, such as one that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
