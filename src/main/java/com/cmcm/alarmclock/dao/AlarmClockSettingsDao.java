/*
 * Maps AlarmClockSettings objects to rows of the ALARM_CLOCK_SETTINGS SQLite table for greenDAO's
 * AbstractDao, which drives the calls here. Properties fixes each field's column position, and
 * that order is shared by createTable, the bind methods (position plus one) and the cursor readers
 * (offset plus position), so all four must change together. On insert, bindValues writes the row,
 * and updateKeyAfterInsert then copies the new row id back into the entity. On load, readKey and
 * readEntity rebuild objects from a cursor.
 */
package com.cmcm.alarmclock.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cmcm.alarmclock.entity.AlarmClockSettings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "ALARM_CLOCK_SETTINGS". 
*/
public class AlarmClockSettingsDao extends AbstractDao<AlarmClockSettings, Long> {

    public static final String TABLENAME = "ALARM_CLOCK_SETTINGS";

    /**
     * Properties of entity AlarmClockSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the id column is the primary key, and its ordinal 0 makes it the first column in
         * every SQL statement and cursor read below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Media_id = new Property(1, String.class, "media_id", false, "MEDIA_ID");
        public final static Property Alarm_id = new Property(2, long.class, "alarm_id", false, "ALARM_ID");
        public final static Property Create_date = new Property(3, long.class, "create_date", false, "CREATE_DATE");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property Is_expired = new Property(5, int.class, "is_expired", false, "IS_EXPIRED");
    }


    public AlarmClockSettingsDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmClockSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MEDIA_ID is the only nullable data column; the four NOT NULL columns match the primitive
        // long and int fields that the readers below take without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_CLOCK_SETTINGS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEDIA_ID\" TEXT," + // 1: media_id
                "\"ALARM_ID\" INTEGER NOT NULL ," + // 2: alarm_id
                "\"CREATE_DATE\" INTEGER NOT NULL ," + // 3: create_date
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"IS_EXPIRED\" INTEGER NOT NULL );"); // 5: is_expired
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_CLOCK_SETTINGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmClockSettings entity) {
        // Clearing first matters because the statement is reused between entities: an unbound
        // parameter is NULL, so a null id or media_id must not keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and SQLite then assigns a fresh key to the INTEGER
        // PRIMARY KEY AUTOINCREMENT column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(2, media_id);
        }
        stmt.bindLong(3, entity.getAlarm_id());
        stmt.bindLong(4, entity.getCreate_date());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getIs_expired());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmClockSettings entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's own SQLiteStatement;
        // the two bodies must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(2, media_id);
        }
        stmt.bindLong(3, entity.getAlarm_id());
        stmt.bindLong(4, entity.getCreate_date());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getIs_expired());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at offset + 0, and a NULL
        // there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmClockSettings readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which lets a query place
        // them after other columns.
        AlarmClockSettings entity = new AlarmClockSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // media_id
            cursor.getLong(offset + 2), // alarm_id
            cursor.getLong(offset + 3), // create_date
            cursor.getInt(offset + 4), // status
            cursor.getInt(offset + 5) // is_expired
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmClockSettings entity, int offset) {
        // Overwrites every field of an existing instance in place, in the same column order as the
        // constructor-based reader above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMedia_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlarm_id(cursor.getLong(offset + 2));
        entity.setCreate_date(cursor.getLong(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setIs_expired(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlarmClockSettings entity, long rowId) {
        // Stores the SQLite row id as the entity's id, so a later update or delete of the same
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmClockSettings entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmClockSettings entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
