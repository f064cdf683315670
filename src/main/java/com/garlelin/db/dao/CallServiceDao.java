/*
 * Maps CallService entities to the CALL_SERVICE table for greenDAO. The table has five nullable
 * text columns and no primary key column. Fields are bound by position, null fields stay unbound
 * and are written as NULL, and rows are read back in the same column order. readKey, getKey and
 * updateKeyAfterInsert all return null and hasKey is false, so no CallService ever has a key
 * value.
 */
package com.garlelin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garlelin.db.entity.CallService;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CALL_SERVICE".
 * The entity has no key, so rows are only loaded, inserted and deleted as a whole.
*/
public class CallServiceDao extends AbstractDao<CallService, Void> {

    public static final String TABLENAME = "CALL_SERVICE";

    /**
     * Properties of entity CallService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the createTable column order and the bind indexes 1 to 5.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property ReplyType = new Property(2, String.class, "replyType", false, "REPLY_TYPE");
        public final static Property ReturnText = new Property(3, String.class, "returnText", false, "RETURN_TEXT");
        public final static Property PhoneNumber = new Property(4, String.class, "phoneNumber", false, "PHONE_NUMBER");
    }


    public CallServiceDao(DaoConfig config) {
        super(config);
    }
    
    public CallServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No key column is declared; SQLite still keeps its hidden rowid for each row, but this
        // DAO never reads it.
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_SERVICE\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"TYPE\" TEXT," + // 1: type
                "\"REPLY_TYPE\" TEXT," + // 2: replyType
                "\"RETURN_TEXT\" TEXT," + // 3: returnText
                "\"PHONE_NUMBER\" TEXT);"); // 4: phoneNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_SERVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CallService entity) {
        // Clearing first stops a value bound for a previous entity from leaking into this one.
        stmt.clearBindings();
 
        // Each field is bound only when non-null; e.g. a service with just name and phoneNumber
        // set binds parameters 1 and 5 and leaves 2 to 4 NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String replyType = entity.getReplyType();
        if (replyType != null) {
            stmt.bindString(3, replyType);
        }
 
        String returnText = entity.getReturnText();
        if (returnText != null) {
            stmt.bindString(4, returnText);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(5, phoneNumber);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CallService entity) {
        // Same binding as the DatabaseStatement overload, for Android's raw statement; any change
        // must be made to both.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String replyType = entity.getReplyType();
        if (replyType != null) {
            stmt.bindString(3, replyType);
        }
 
        String returnText = entity.getReturnText();
        if (returnText != null) {
            stmt.bindString(4, returnText);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(5, phoneNumber);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, and the Void return type admits only null.
        return null;
    }    

    @Override
    public CallService readEntity(Cursor cursor, int offset) {
        // Cursor columns start at offset, so offset+0 is NAME and offset+4 is PHONE_NUMBER; a NULL
        // column becomes a null field.
        CallService entity = new CallService( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // replyType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // returnText
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // phoneNumber
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CallService entity, int offset) {
        // Refreshes an existing entity in place, overwriting every field and setting it to null
        // where the column is NULL.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReplyType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReturnText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(CallService entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(CallService entity) {
        // No entity carries a key, including a null entity.
        return null;
    }

    @Override
    public boolean hasKey(CallService entity) {
        // false for every entity, so each CallService counts as having no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
