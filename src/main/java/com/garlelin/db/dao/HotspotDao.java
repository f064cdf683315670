/*
 * Maps Hotspot entities to the HOTSPOT table for greenDAO: an autoincrement Long id followed by
 * six nullable text columns. createTable and dropTable build the SQL. Both bindValues overloads
 * bind fields by position and leave null fields unbound. Both readEntity overloads rebuild an
 * entity from a cursor row in the same column order. A Hotspot saved with a null id gets its
 * number from SQLite, and updateKeyAfterInsert writes it back so later updates and the session
 * cache use it.
 */
package com.garlelin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garlelin.db.entity.Hotspot;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HOTSPOT".
*/
public class HotspotDao extends AbstractDao<Hotspot, Long> {

    public static final String TABLENAME = "HOTSPOT";

    /**
     * Properties of entity Hotspot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id; ordinals 1 to 6 follow the createTable column order and
         * map to bind indexes 2 to 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property ApBand = new Property(2, String.class, "apBand", false, "AP_BAND");
        public final static Property ApChannel = new Property(3, String.class, "apChannel", false, "AP_CHANNEL");
        public final static Property ClientNumber = new Property(4, String.class, "clientNumber", false, "CLIENT_NUMBER");
        /**
         * isHide is a String column, not a boolean, so it stores whatever text the caller sets
         * rather than 1 or 0.
         */
        public final static Property IsHide = new Property(5, String.class, "isHide", false, "IS_HIDE");
        public final static Property Password = new Property(6, String.class, "password", false, "PASSWORD");
    }


    public HotspotDao(DaoConfig config) {
        super(config);
    }
    
    public HotspotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"HOTSPOT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"AP_BAND\" TEXT," + // 2: apBand
                "\"AP_CHANNEL\" TEXT," + // 3: apChannel
                "\"CLIENT_NUMBER\" TEXT," + // 4: clientNumber
                "\"IS_HIDE\" TEXT," + // 5: isHide
                "\"PASSWORD\" TEXT);"); // 6: password
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOTSPOT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Hotspot entity) {
        // Clearing first stops a value bound for a previous entity from leaking into this one;
        // unbound parameters are written as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL for SQLite to fill; e.g. after rows 1 to 3 were ever
        // inserted, the next insert gets 4 even if row 3 was deleted.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each text field is bound only when non-null, so a null account is stored as NULL, not as
        // an empty string.
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String apBand = entity.getApBand();
        if (apBand != null) {
            stmt.bindString(3, apBand);
        }
 
        String apChannel = entity.getApChannel();
        if (apChannel != null) {
            stmt.bindString(4, apChannel);
        }
 
        String clientNumber = entity.getClientNumber();
        if (clientNumber != null) {
            stmt.bindString(5, clientNumber);
        }
 
        String isHide = entity.getIsHide();
        if (isHide != null) {
            stmt.bindString(6, isHide);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Hotspot entity) {
        // Same binding as the DatabaseStatement overload, for Android's raw statement; any change
        // must be made to both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String apBand = entity.getApBand();
        if (apBand != null) {
            stmt.bindString(3, apBand);
        }
 
        String apChannel = entity.getApChannel();
        if (apChannel != null) {
            stmt.bindString(4, apChannel);
        }
 
        String clientNumber = entity.getClientNumber();
        if (clientNumber != null) {
            stmt.bindString(5, clientNumber);
        }
 
        String isHide = entity.getIsHide();
        if (isHide != null) {
            stmt.bindString(6, isHide);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL _id as null rather than turning it into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Hotspot readEntity(Cursor cursor, int offset) {
        // Column order follows Properties: offset+0 is _id through offset+6 for PASSWORD, and NULL
        // columns become null fields.
        Hotspot entity = new Hotspot( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // apBand
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // apChannel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clientNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isHide
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // password
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Hotspot entity, int offset) {
        // Refreshes an existing entity in place, overwriting every field and setting it to null
        // where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApBand(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApChannel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClientNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsHide(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPassword(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Hotspot entity, long rowId) {
        // e.g. a new Hotspot that SQLite stores as row 12 gets id 12, and 12 is returned as its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Hotspot entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Hotspot entity) {
        // A null id marks the Hotspot as not yet stored; unlike getKey, this expects a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows by matching their _id.
        return true;
    }
    
}
