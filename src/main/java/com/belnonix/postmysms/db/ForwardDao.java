/*
 * Maps Forward objects to and from FORWARD rows for greenDAO. Properties, createTable, the bind
 * slots 1 to 4 and the readEntity indexes all follow the order id, value, type, configurationId.
 * updateKeyAfterInsert writes the new row id back into the entity. Rows are selected per
 * configuration through the ConfigurationId property.
 */
package com.belnonix.postmysms.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "FORWARD".
*/
public class ForwardDao extends AbstractDao<Forward, Long> {

    public static final String TABLENAME = "FORWARD";

    /**
     * Properties of entity Forward.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        /**
         * Used by Configuration.getForwards to filter rows, so its column name must match the one
         * in CREATE TABLE.
         */
        public final static Property ConfigurationId = new Property(3, long.class, "configurationId", false, "CONFIGURATION_ID");
    }


    public ForwardDao(DaoConfig config) {
        super(config);
    }
    
    public ForwardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONFIGURATION_ID is NOT NULL but declares no foreign key, so deleting a Configuration
        // leaves its Forward rows in place.
        db.execSQL("CREATE TABLE " + constraint + "\"FORWARD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VALUE\" TEXT," + // 1: value
                "\"TYPE\" INTEGER," + // 2: type
                "\"CONFIGURATION_ID\" INTEGER NOT NULL );"); // 3: configurationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORWARD\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Forward entity) {
        // Cleared first so a null value or type binds as NULL rather than a value left from an
        // earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is widened to long for binding; a null type leaves slot 3 NULL.
            stmt.bindLong(3, type);
        }
        stmt.bindLong(4, entity.getConfigurationId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Forward readEntity(Cursor cursor, int offset) {
        Forward entity = new Forward(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.getLong(offset + 3) // configurationId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Forward entity, int offset) {
        // isNull is checked first so a NULL TYPE becomes a null Integer rather than whatever
        // getInt returns for NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setConfigurationId(cursor.getLong(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Forward entity, long rowId) {
        // The id column is INTEGER PRIMARY KEY, so SQLite's row id is the key and is stored into
        // the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Forward entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // true lets greenDAO update existing FORWARD rows by key.
        return true;
    }
    
}
