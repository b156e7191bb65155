/*
 * Converts between EventInfo objects and rows of EVENT_INFO. The column positions in Properties,
 * the CREATE TABLE text, the 1-based bind indexes and the 0-based cursor offsets all follow one
 * order: id, type, eventTime, attributes, isDelayed. Changing a column therefore means changing
 * all four places together. The AbstractDao base calls bindValues when writing, readKey and
 * readEntity when loading, and updateKeyAfterInsert to copy the new row id back into the entity.
 * Booleans are stored as INTEGER 1 or 0, and null fields become SQL NULL.
 */
package com.cs.bd.buytracker.data.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cs.bd.buytracker.data.db.entities.EventInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EVENT_INFO".
*/
public class EventInfoDao extends AbstractDao<EventInfo, Long> {

    public static final String TABLENAME = "EVENT_INFO";

    /**
     * Properties of entity EventInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to the "_id" column rather
         * than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property EventTime = new Property(2, Long.class, "eventTime", false, "EVENT_TIME");
        public final static Property Attributes = new Property(3, String.class, "attributes", false, "ATTRIBUTES");
        public final static Property IsDelayed = new Property(4, Boolean.class, "isDelayed", false, "IS_DELAYED");
    }


    public EventInfoDao(DaoConfig config) {
        super(config);
    }
    
    public EventInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // type must be non-null: the column is NOT NULL and both bindValues methods bind it
        // without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT NOT NULL ," + // 1: type
                "\"EVENT_TIME\" INTEGER," + // 2: eventTime
                "\"ATTRIBUTES\" TEXT," + // 3: attributes
                "\"IS_DELAYED\" INTEGER);"); // 4: isDelayed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, EventInfo entity) {
        // Clearing first matters because the statement is reused; a field that is null in this
        // entity would otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so AUTOINCREMENT assigns the next key on
            // insert.
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getType());
 
        Long eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindLong(3, eventTime);
        }
 
        String attributes = entity.getAttributes();
        if (attributes != null) {
            stmt.bindString(4, attributes);
        }
 
        Boolean isDelayed = entity.getIsDelayed();
        if (isDelayed != null) {
            // true is stored as 1 and false as 0; a null flag leaves the column NULL, which the
            // read methods turn back into null.
            stmt.bindLong(5, isDelayed ? 1L: 0L);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, EventInfo entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's Database wrapper, so the two
        // overloads must be kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getType());
 
        Long eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindLong(3, eventTime);
        }
 
        String attributes = entity.getAttributes();
        if (attributes != null) {
            stmt.bindString(4, attributes);
        }
 
        Boolean isDelayed = entity.getIsDelayed();
        if (isDelayed != null) {
            stmt.bindLong(5, isDelayed ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key sits at offset+0
        // even when other columns come before it.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }    

    /** @inheritdoc */
    @Override
    public EventInfo readEntity(Cursor cursor, int offset) {
        // Builds a new object using the same column order as the bind indexes, minus one: bind
        // index 2 is cursor offset+1.
        EventInfo entity = new EventInfo( //
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)), // eventTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // attributes
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isDelayed
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventInfo entity, int offset) {
        // Refreshes an existing object in place with the same per-column null handling as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setType(cursor.getString(offset + 1));
        entity.setEventTime(cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
        entity.setAttributes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDelayed(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(EventInfo entity, long rowId) {
        // The SQLite row id of the inserted row is the INTEGER PRIMARY KEY value, so an entity
        // inserted with a null id gets, for example, id 7 when the row id is 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventInfo entity) {
        // A null entity yields a null key instead of an exception, unlike hasKey below, which
        // reads the id directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EventInfo entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows and refresh loaded entities.
        return true;
    }
    
}
