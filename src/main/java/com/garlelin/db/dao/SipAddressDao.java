/*
 * Maps SipAddress objects to rows of a table keyed by an auto-increment Long id plus five text
 * columns, for the greenDAO AbstractDao base class. The static createTable and dropTable methods
 * manage the schema. bindValues writes the id and text fields into a prepared statement; after an
 * insert, updateKeyAfterInsert copies SQLite's new row id back into the entity, so getKey and
 * hasKey then see it. readKey and the readEntity pair read the same column order back from a
 * cursor. Property ordinals, column order, bind indices and cursor offsets must stay aligned.
 */
package com.garlelin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garlelin.db.entity.SipAddress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SIP_ADDRESS".
*/
public class SipAddressDao extends AbstractDao<SipAddress, Long> {

    public static final String TABLENAME = "SIP_ADDRESS";

    /**
     * Properties of entity SipAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged true as primary key; its column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property OtherName = new Property(2, String.class, "otherName", false, "OTHER_NAME");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property SpeechAlias = new Property(5, String.class, "speechAlias", false, "SPEECH_ALIAS");
    }


    public SipAddressDao(DaoConfig config) {
        super(config);
    }
    
    public SipAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creating an existing table fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id SQLite's row id, and AUTOINCREMENT keeps the ids of
        // deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"SIP_ADDRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"OTHER_NAME\" TEXT," + // 2: otherName
                "\"PHONE\" TEXT," + // 3: phone
                "\"ICON\" TEXT," + // 4: icon
                "\"SPEECH_ALIAS\" TEXT);"); // 5: speechAlias
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping an absent table a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIP_ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SipAddress entity) {
        // The statement may be reused; clearing resets every parameter to NULL so null fields do
        // not inherit an earlier entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next id; a set id is
        // stored as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String otherName = entity.getOtherName();
        if (otherName != null) {
            stmt.bindString(3, otherName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String speechAlias = entity.getSpeechAlias();
        if (speechAlias != null) {
            stmt.bindString(6, speechAlias);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SipAddress entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
        // overloads must bind the same indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String otherName = entity.getOtherName();
        if (otherName != null) {
            stmt.bindString(3, otherName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String speechAlias = entity.getSpeechAlias();
        if (speechAlias != null) {
            stmt.bindString(6, speechAlias);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first of this entity's columns; a NULL value yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SipAddress readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its ordinal, the id as a long and the rest as strings;
        // NULL columns become null fields.
        SipAddress entity = new SipAddress( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // otherName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // speechAlias
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SipAddress entity, int offset) {
        // Refreshes an existing object in place, including its id, with the same offsets as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOtherName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpeechAlias(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SipAddress entity, long rowId) {
        // Example: an entity inserted with a null id gets row id 42 from SQLite; setId(42) makes
        // the object match its row, and 42 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SipAddress entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SipAddress entity) {
        // Needs a non-null entity; true once the id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
