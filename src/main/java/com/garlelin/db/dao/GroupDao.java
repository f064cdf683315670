/*
 * Maps Group entities to the GROUP table for greenDAO, keyed by a text ID that the caller sets
 * rather than a generated number. Both bindValues overloads write the five text fields by
 * position, and both readEntity overloads read them back in the same order. The key methods return
 * the entity's own id. updateKeyAfterInsert ignores SQLite's row id because the database never
 * generates this key.
 */
package com.garlelin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garlelin.db.entity.Group;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GROUP".
*/
public class GroupDao extends AbstractDao<Group, String> {

    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the numeric-key tables, the key column is named ID rather than _id and holds
         * text.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Enname = new Property(2, String.class, "enname", false, "ENNAME");
        public final static Property OtherName = new Property(3, String.class, "otherName", false, "OTHER_NAME");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
    }


    public GroupDao(DaoConfig config) {
        super(config);
    }
    
    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP is an SQL keyword, so the table name only works quoted; any SQL written against
        // this table must quote it too.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ENNAME\" TEXT," + // 2: enname
                "\"OTHER_NAME\" TEXT," + // 3: otherName
                "\"TYPE\" TEXT);"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Quoted for the same reason as in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Group entity) {
        // Clearing first stops a value bound for a previous entity from leaking into this one.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and because ID is declared NOT NULL, such an insert
        // fails with a constraint error.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String enname = entity.getEnname();
        if (enname != null) {
            stmt.bindString(3, enname);
        }
 
        String otherName = entity.getOtherName();
        if (otherName != null) {
            stmt.bindString(4, otherName);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Group entity) {
        // Same binding as the DatabaseStatement overload, for Android's raw statement; any change
        // must be made to both.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String enname = entity.getEnname();
        if (enname != null) {
            stmt.bindString(3, enname);
        }
 
        String otherName = entity.getOtherName();
        if (otherName != null) {
            stmt.bindString(4, otherName);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read as text.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // Column order follows Properties: offset+0 is ID through offset+4 for TYPE, and NULL
        // columns become null fields.
        Group entity = new Group( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // enname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // otherName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        // Refreshes an existing entity in place, overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOtherName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Group entity, long rowId) {
        // rowId is SQLite's internal row number, not the text key, so the id the caller set is
        // returned unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(Group entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Group entity) {
        // The key counts as present whenever id is non-null; the entity itself must not be null
        // here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows by matching their ID.
        return true;
    }
    
}
