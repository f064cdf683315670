/*
 * Maps QueryService objects to rows of a three-column text table, with no key, for the greenDAO
 * AbstractDao base class. The static createTable and dropTable methods manage the schema.
 * bindValues copies name, type and textSrc into a prepared statement, and the two readEntity
 * methods rebuild or refresh an entity from a cursor row. The Property ordinals, the CREATE TABLE
 * column order, the bind indices and the cursor offsets all follow one order and must change
 * together.
 */
package com.garlelin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garlelin.db.entity.QueryService;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "QUERY_SERVICE".
 * The entity has no key, so rows are only loaded, inserted and deleted as a whole.
*/
public class QueryServiceDao extends AbstractDao<QueryService, Void> {

    public static final String TABLENAME = "QUERY_SERVICE";

    /**
     * Properties of entity QueryService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the first column in the table, the cursor offset base and bind index 1;
         * false means not a primary key.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property TextSrc = new Property(2, String.class, "textSrc", false, "TEXT_SRC");
    }


    public QueryServiceDao(DaoConfig config) {
        super(config);
    }
    
    public QueryServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite reports an error when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUERY_SERVICE\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"TYPE\" TEXT," + // 1: type
                "\"TEXT_SRC\" TEXT);"); // 2: textSrc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping a missing table harmless.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUERY_SERVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QueryService entity) {
        // The statement may be reused; clearing resets every parameter to NULL, so a null field
        // below is stored as NULL and not as the last entity's value.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            // SQLite parameter indices start at 1, so the column at ordinal 0 binds at index 1.
            stmt.bindString(1, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String textSrc = entity.getTextSrc();
        if (textSrc != null) {
            stmt.bindString(3, textSrc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QueryService entity) {
        // Same bindings as the DatabaseStatement overload, but on a raw Android SQLiteStatement;
        // the two overloads must bind the same indices.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String textSrc = entity.getTextSrc();
        if (textSrc != null) {
            stmt.bindString(3, textSrc);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read.
        return null;
    }    

    @Override
    public QueryService readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset: with offset 0 name, type and textSrc come from
        // columns 0, 1 and 2; if this entity's columns begin at 3 in a wider row, they come from
        // 3, 4 and 5.
        QueryService entity = new QueryService( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // textSrc
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QueryService entity, int offset) {
        // Overwrites every field of an existing object from the row, NULL columns setting null.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTextSrc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(QueryService entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(QueryService entity) {
        return null;
    }

    @Override
    public boolean hasKey(QueryService entity) {
        // Always false, because the entity has no key field.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
