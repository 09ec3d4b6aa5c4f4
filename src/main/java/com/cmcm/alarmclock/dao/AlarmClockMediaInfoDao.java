package com.cmcm.alarmclock.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cmcm.alarmclock.entity.AlarmClockMediaInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "ALARM_CLOCK_MEDIA_INFO". 
*/
public class AlarmClockMediaInfoDao extends AbstractDao<AlarmClockMediaInfo, Long> {

    public static final String TABLENAME = "ALARM_CLOCK_MEDIA_INFO";

    /**
     * Properties of entity AlarmClockMediaInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the createTable column order and cursor offsets, and bind indexes are
         * one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Not the row key: settings point at this table's ID, stored as text.
         */
        public final static Property Media_id = new Property(1, String.class, "media_id", false, "MEDIA_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
    }


    public AlarmClockMediaInfoDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmClockMediaInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call a no-op. AUTOINCREMENT keeps deleted ids from being
        // reused.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_CLOCK_MEDIA_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEDIA_ID\" TEXT," + // 1: media_id
                "\"TYPE\" INTEGER NOT NULL );"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_CLOCK_MEDIA_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmClockMediaInfo entity) {
        // After clearing, a parameter left unbound is NULL, so a null id lets SQLite assign one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(2, media_id);
        }
        // type is a primitive int and is always bound, with 0 stored as 0.
        stmt.bindLong(3, entity.getType());
    }

    /**
     * Mirrors the DatabaseStatement version; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmClockMediaInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(2, media_id);
        }
        stmt.bindLong(3, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmClockMediaInfo readEntity(Cursor cursor, int offset) {
        AlarmClockMediaInfo entity = new AlarmClockMediaInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // media_id
            cursor.getInt(offset + 2) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmClockMediaInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMedia_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlarmClockMediaInfo entity, long rowId) {
        // Sets the new id on the entity; the proxy stores it as the setting's media key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmClockMediaInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmClockMediaInfo entity) {
        // A null id marks the entity as not stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
