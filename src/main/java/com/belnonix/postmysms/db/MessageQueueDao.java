/*
 * Maps MessageQueue entities to and from the MESSAGE_QUEUE SQLite table for the greenDAO base
 * class, which calls these hooks when it inserts, loads or updates rows. createTable and dropTable
 * manage the schema. bindValues fills insert and update statements. readKey and the two readEntity
 * methods turn cursor rows back into keys and entities, and updateKeyAfterInsert writes the new
 * row id into the entity. All of them share one column order (id, senderName, senderNumber, body,
 * dateAdded, messageForwardStatus), so a column added or moved must change every method alike.
 */
package com.belnonix.postmysms.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "MESSAGE_QUEUE".
*/
public class MessageQueueDao extends AbstractDao<MessageQueue, Long> {

    public static final String TABLENAME = "MESSAGE_QUEUE";

    /**
     * Properties of entity MessageQueue.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the column positions used as cursor offsets in readEntity and, plus
         * one, as bind indexes in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SenderName = new Property(1, String.class, "senderName", false, "SENDER_NAME");
        public final static Property SenderNumber = new Property(2, String.class, "senderNumber", false, "SENDER_NUMBER");
        public final static Property Body = new Property(3, String.class, "body", false, "BODY");
        public final static Property DateAdded = new Property(4, long.class, "dateAdded", false, "DATE_ADDED");
        public final static Property MessageForwardStatus = new Property(5, Integer.class, "messageForwardStatus", false, "MESSAGE_FORWARD_STATUS");
    }


    public MessageQueueDao(DaoConfig config) {
        super(config);
    }
    
    public MessageQueueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS the CREATE statement fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SENDER_NUMBER, BODY and DATE_ADDED are NOT NULL, which is why bindValues binds them
        // without a null check and readEntity reads them without isNull.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_QUEUE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SENDER_NAME\" TEXT," + // 1: senderName
                "\"SENDER_NUMBER\" TEXT NOT NULL ," + // 2: senderNumber
                "\"BODY\" TEXT NOT NULL ," + // 3: body
                "\"DATE_ADDED\" INTEGER NOT NULL ," + // 4: dateAdded
                "\"MESSAGE_FORWARD_STATUS\" INTEGER);"); // 5: messageForwardStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_QUEUE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageQueue entity) {
        // Null fields below are skipped rather than bound, and an unbound parameter reads as NULL.
        // Without this clear, a reused statement would keep the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id as NULL, so SQLite picks a new rowid for the INTEGER PRIMARY KEY on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(2, senderName);
        }
        // Android's bindString rejects null with IllegalArgumentException, so senderNumber and
        // body must be set before an insert or update.
        stmt.bindString(3, entity.getSenderNumber());
        stmt.bindString(4, entity.getBody());
        stmt.bindLong(5, entity.getDateAdded());
 
        Integer messageForwardStatus = entity.getMessageForwardStatus();
        if (messageForwardStatus != null) {
            stmt.bindLong(6, messageForwardStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageQueue readEntity(Cursor cursor, int offset) {
        MessageQueue entity = new MessageQueue(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // senderName
            cursor.getString(offset + 2), // senderNumber
            cursor.getString(offset + 3), // body
            cursor.getLong(offset + 4), // dateAdded
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // messageForwardStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageQueue entity, int offset) {
        // Overwrites every field of the existing entity, nulls included, so a refreshed entity
        // matches the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSenderName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSenderNumber(cursor.getString(offset + 2));
        entity.setBody(cursor.getString(offset + 3));
        entity.setDateAdded(cursor.getLong(offset + 4));
        entity.setMessageForwardStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(MessageQueue entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so equals the SQLite rowid. An entity inserted with a
        // null id and given rowid 7 leaves here with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageQueue entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // The entity has a setter for every column, which updateKeyAfterInsert and the in-place
        // readEntity rely on.
        return true;
    }
    
}
