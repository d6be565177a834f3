/*
 * Maps Configuration objects to and from CONFIGURATION rows for greenDAO. Properties, createTable,
 * the bind slots and the readEntity indexes all follow the order id, then fromEmail. Unlike the
 * other DAOs, it keeps its session and attaches it to each loaded entity, which is how
 * Configuration.getForwards reaches the FORWARD table.
 */
package com.belnonix.postmysms.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "CONFIGURATION".
*/
public class ConfigurationDao extends AbstractDao<Configuration, Long> {

    public static final String TABLENAME = "CONFIGURATION";

    /**
     * Properties of entity Configuration.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FromEmail = new Property(1, String.class, "fromEmail", false, "FROM_EMAIL");
    }

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays null
     * and attached entities receive a null session.
     */
    private DaoSession daoSession;


    public ConfigurationDao(DaoConfig config) {
        super(config);
    }
    
    public ConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIGURATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FROM_EMAIL\" TEXT);"); // 1: fromEmail
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIGURATION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Configuration entity) {
        // Cleared first so a null id or email binds as NULL, not as a value left from an earlier
        // use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fromEmail = entity.getFromEmail();
        if (fromEmail != null) {
            stmt.bindString(2, fromEmail);
        }
    }

    /** Gives a loaded entity the session its getForwards reads through. */
    @Override
    protected void attachEntity(Configuration entity) {
        // super keeps greenDAO's own attach step, and the session is handed over after it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Configuration readEntity(Cursor cursor, int offset) {
        // The entity is built here without a session; it gets one only through attachEntity.
        Configuration entity = new Configuration(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // fromEmail
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Configuration entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Configuration entity, long rowId) {
        // The new row id becomes the key, which getForwards later uses to find this
        // configuration's forwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Configuration entity) {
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
