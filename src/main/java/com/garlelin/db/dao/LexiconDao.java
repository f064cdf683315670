/*
 * Maps the two-column LEXICON table to Lexicon objects through greenDAO. The schema helpers create
 * and drop the table, bindValues copies an entity into a prepared statement, and readEntity builds
 * or refills an entity from a cursor row. Each Properties ordinal is also the column's CREATE
 * TABLE position and its cursor offset, and it is one less than the bind index.
 */
package com.garlelin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garlelin.db.entity.Lexicon;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LEXICON".
 * The entity has no key, so rows are only loaded, inserted and deleted as a whole.
*/
public class LexiconDao extends AbstractDao<Lexicon, Void> {

    /**
     * Must equal the table name spelled out in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "LEXICON";

    /**
     * Properties of entity Lexicon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The false flag marks a non-key column; neither Lexicon property is a key.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
    }


    public LexiconDao(DaoConfig config) {
        super(config);
    }
    
    public LexiconDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, an existing LEXICON table is kept as it is, even if its columns differ from
        // the two listed here.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LEXICON\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"DATA\" TEXT);"); // 1: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEXICON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Lexicon entity) {
        // Clearing sets every parameter to NULL, so a field skipped below for being null is stored
        // as NULL instead of keeping a value bound earlier on the same statement.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but on Android's statement type; the two must
     * stay in step, index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Lexicon entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Lexicon readEntity(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor row; with offset 2,
        // name is read from column 2 and data from column 3, and SQL NULL becomes null.
        Lexicon entity = new Lexicon( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Lexicon entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(Lexicon entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Lexicon entity) {
        return null;
    }

    @Override
    public boolean hasKey(Lexicon entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
