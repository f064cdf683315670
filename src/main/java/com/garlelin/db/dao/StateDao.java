/*
 * Maps State objects to rows of a table keyed by a caller-supplied text stateId, with a required
 * int type and an optional status, for the greenDAO AbstractDao base class. The static createTable
 * and dropTable methods manage the schema. bindValues writes the three fields into a prepared
 * statement and the readEntity pair reads them back in the same column order. Because the key is
 * text chosen by the caller, inserting never changes it.
 */
package com.garlelin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garlelin.db.entity.State;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "STATE".
*/
public class StateDao extends AbstractDao<State, String> {

    public static final String TABLENAME = "STATE";

    /**
     * Properties of entity State.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks STATE_ID as the primary key; TYPE uses the primitive int.class, so it never
         * holds null.
         */
        public final static Property StateId = new Property(0, String.class, "stateId", true, "STATE_ID");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
    }


    public StateDao(DaoConfig config) {
        super(config);
    }
    
    public StateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // STATE_ID is a NOT NULL text primary key, so each stateId can appear only once; TYPE is
        // NOT NULL to match its primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"STATE\" (" + //
                "\"STATE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: stateId
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"STATUS\" TEXT);"); // 2: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, State entity) {
        stmt.clearBindings();
 
        String stateId = entity.getStateId();
        // A null stateId leaves parameter 1 NULL, which the NOT NULL primary key rejects, so that
        // insert fails.
        if (stateId != null) {
            stmt.bindString(1, stateId);
        }
        // type is a primitive int, always bound and widened to long, so no null check applies.
        stmt.bindLong(2, entity.getType());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, State entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
        // must stay identical.
        stmt.clearBindings();
 
        String stateId = entity.getStateId();
        if (stateId != null) {
            stmt.bindString(1, stateId);
        }
        stmt.bindLong(2, entity.getType());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public State readEntity(Cursor cursor, int offset) {
        // type is read without an isNull check because its column is NOT NULL; stateId and status
        // map NULL to null.
        State entity = new State( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // stateId
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, State entity, int offset) {
        // Refreshes an existing object in place using the same offsets as the constructor form
        // above.
        entity.setStateId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(State entity, long rowId) {
        // The key is caller-supplied text, so SQLite's row id is ignored and the existing stateId
        // is returned unchanged.
        return entity.getStateId();
    }
    
    @Override
    public String getKey(State entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getStateId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(State entity) {
        // Needs a non-null entity; true whenever stateId has been set.
        return entity.getStateId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
