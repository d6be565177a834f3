/*
 * Maps SenderInfo entities to and from the SENDER_INFO table for the greenDAO base class, using
 * three columns: _id, SENDER_NUMBER and THREAD_ID. It works like the other table mapper:
 * bindValues fills statements in column order, the readEntity methods read a cursor row starting
 * at a given offset, and updateKeyAfterInsert copies the new rowid into the entity. Every column
 * is nullable, so each field is null-checked on both write and read.
 */
package com.belnonix.postmysms.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "SENDER_INFO".
*/
public class SenderInfoDao extends AbstractDao<SenderInfo, Long> {

    public static final String TABLENAME = "SENDER_INFO";

    /**
     * Properties of entity SenderInfo.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable, the cursor offsets in readEntity
         * and, plus one, the bind indexes in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SenderNumber = new Property(1, String.class, "senderNumber", false, "SENDER_NUMBER");
        public final static Property ThreadId = new Property(2, String.class, "threadId", false, "THREAD_ID");
    }


    public SenderInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SenderInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column here is NOT NULL, unlike MESSAGE_QUEUE, so a row with only an id is valid.
        db.execSQL("CREATE TABLE " + constraint + "\"SENDER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SENDER_NUMBER\" TEXT," + // 1: senderNumber
                "\"THREAD_ID\" TEXT);"); // 2: threadId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SENDER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SenderInfo entity) {
        // Needed because null fields are skipped. Without clearing, a reused statement would carry
        // the previous entity's sender number or thread id into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds NULL, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String senderNumber = entity.getSenderNumber();
        if (senderNumber != null) {
            stmt.bindString(2, senderNumber);
        }
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(3, threadId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SenderInfo readEntity(Cursor cursor, int offset) {
        SenderInfo entity = new SenderInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // senderNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // threadId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SenderInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSenderNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThreadId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(SenderInfo entity, long rowId) {
        // _id aliases the rowid, so the returned rowId becomes the entity's key from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SenderInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
