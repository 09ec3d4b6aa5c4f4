package com.cmcm.alarmclock.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cmcm.alarmclock.entity.AlarmClockInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "ALARM_CLOCK_INFO". 
*/
public class AlarmClockInfoDao extends AbstractDao<AlarmClockInfo, Long> {

    public static final String TABLENAME = "ALARM_CLOCK_INFO";

    /**
     * Properties of entity AlarmClockInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the column order in createTable and the readEntity offsets, and bind
         * indexes are one higher; change all of them together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Primitive types map to NOT NULL columns; only id (Long) may be null.
         */
        public final static Property Create_date = new Property(1, long.class, "create_date", false, "CREATE_DATE");
        public final static Property Repeat = new Property(2, String.class, "repeat", false, "REPEAT");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property Trigger_hour = new Property(4, int.class, "trigger_hour", false, "TRIGGER_HOUR");
        public final static Property Trigger_minutes = new Property(5, int.class, "trigger_minutes", false, "TRIGGER_MINUTES");
        public final static Property Trigger_time = new Property(6, long.class, "trigger_time", false, "TRIGGER_TIME");
    }


    public AlarmClockInfoDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmClockInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call a no-op. AUTOINCREMENT keeps SQLite from reusing the
        // ids of deleted rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DESC is an SQL keyword; like every column name here it is quoted.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_CLOCK_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATE_DATE\" INTEGER NOT NULL ," + // 1: create_date
                "\"REPEAT\" TEXT," + // 2: repeat
                "\"DESC\" TEXT," + // 3: desc
                "\"TRIGGER_HOUR\" INTEGER NOT NULL ," + // 4: trigger_hour
                "\"TRIGGER_MINUTES\" INTEGER NOT NULL ," + // 5: trigger_minutes
                "\"TRIGGER_TIME\" INTEGER NOT NULL );"); // 6: trigger_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_CLOCK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmClockInfo entity) {
        // After clearing, a parameter left unbound is NULL, so a null field stores NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, ID stays NULL and SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCreate_date());
 
        String repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindString(3, repeat);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
        // Primitive fields are always bound; 0 is stored as 0, not as NULL.
        stmt.bindLong(5, entity.getTrigger_hour());
        stmt.bindLong(6, entity.getTrigger_minutes());
        stmt.bindLong(7, entity.getTrigger_time());
    }

    /**
     * Same bindings as the DatabaseStatement version; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmClockInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCreate_date());
 
        String repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindString(3, repeat);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
        stmt.bindLong(5, entity.getTrigger_hour());
        stmt.bindLong(6, entity.getTrigger_minutes());
        stmt.bindLong(7, entity.getTrigger_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so one row can hold
        // several entities.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmClockInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; a NULL string column becomes null.
        AlarmClockInfo entity = new AlarmClockInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // create_date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // repeat
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.getInt(offset + 4), // trigger_hour
            cursor.getInt(offset + 5), // trigger_minutes
            cursor.getLong(offset + 6) // trigger_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmClockInfo entity, int offset) {
        // Refills an existing entity in place rather than creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreate_date(cursor.getLong(offset + 1));
        entity.setRepeat(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTrigger_hour(cursor.getInt(offset + 4));
        entity.setTrigger_minutes(cursor.getInt(offset + 5));
        entity.setTrigger_time(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlarmClockInfo entity, long rowId) {
        // Puts the new rowid on the entity; addAlarmClockSettings reads it straight after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmClockInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmClockInfo entity) {
        // A null id marks the entity as not stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows are updated in place, as updateAlarmClockSetting does.
        return true;
    }
    
}
