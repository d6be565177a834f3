/*
 * Maps Archive objects to and from ARCHIVE rows for greenDAO, whose AbstractDao calls these hooks.
 * Properties gives each field its column index and name, and createTable declares the columns in
 * that same order. bindValues fills statement slots 1 to 6 from the getters, and the readEntity
 * methods read the columns back from a cursor starting at an offset. updateKeyAfterInsert writes
 * the new row id into the entity so later updates and deletes can find it.
 */
package com.belnonix.postmysms.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "ARCHIVE".
*/
public class ArchiveDao extends AbstractDao<Archive, Long> {

    public static final String TABLENAME = "ARCHIVE";

    /**
     * Properties of entity Archive.
     */
    public static class Properties {
        /**
         * Each ordinal must match the column position in createTable and equal the bind slot minus
         * one in bindValues; changing one means changing all three.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SenderName = new Property(1, String.class, "senderName", false, "SENDER_NAME");
        public final static Property SenderNumber = new Property(2, String.class, "senderNumber", false, "SENDER_NUMBER");
        public final static Property Body = new Property(3, String.class, "body", false, "BODY");
        public final static Property DateAdded = new Property(4, long.class, "dateAdded", false, "DATE_ADDED");
        public final static Property DateSent = new Property(5, long.class, "dateSent", false, "DATE_SENT");
    }


    public ArchiveDao(DaoConfig config) {
        super(config);
    }
    
    public ArchiveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the two date columns are NOT NULL; the text columns accept NULL for null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"ARCHIVE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SENDER_NAME\" TEXT," + // 1: senderName
                "\"SENDER_NUMBER\" TEXT," + // 2: senderNumber
                "\"BODY\" TEXT," + // 3: body
                "\"DATE_ADDED\" INTEGER NOT NULL ," + // 4: dateAdded
                "\"DATE_SENT\" INTEGER NOT NULL );"); // 5: dateSent
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARCHIVE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Archive entity) {
        // Bindings are cleared first so that a null field binds as NULL rather than whatever an
        // earlier use of the statement left in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(2, senderName);
        }
 
        String senderNumber = entity.getSenderNumber();
        if (senderNumber != null) {
            stmt.bindString(3, senderNumber);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(4, body);
        }
        // Both dates are bound unconditionally because their columns are NOT NULL.
        stmt.bindLong(5, entity.getDateAdded());
        stmt.bindLong(6, entity.getDateSent());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is its first
        // column, read as null when NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Archive readEntity(Cursor cursor, int offset) {
        Archive entity = new Archive(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // senderName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // senderNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // body
            cursor.getLong(offset + 4), // dateAdded
            cursor.getLong(offset + 5) // dateSent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Archive entity, int offset) {
        // Refreshes an existing object with the same column reads as the constructor form, without
        // creating a new instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSenderName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSenderNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBody(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateAdded(cursor.getLong(offset + 4));
        entity.setDateSent(cursor.getLong(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Archive entity, long rowId) {
        // The id column is INTEGER PRIMARY KEY, so SQLite's row id and the key are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Archive entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // true lets greenDAO update existing ARCHIVE rows by key.
        return true;
    }
    
}
