/*
 * Maps RedCode objects to rows of a five-column text table, with no key, for the greenDAO
 * AbstractDao base class. The static createTable and dropTable methods manage the schema.
 * bindValues writes deviceId, type, brandCn, model and code into a prepared statement in that
 * order, and the two readEntity methods read them back from a cursor in the same order. The
 * Property ordinals, the CREATE TABLE column list, the bind indices and the cursor offsets must
 * keep that one order.
 */
package com.garlelin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garlelin.db.entity.RedCode;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RED_CODE".
 * The entity has no key, so rows are only loaded, inserted and deleted as a whole.
*/
public class RedCodeDao extends AbstractDao<RedCode, Void> {

    public static final String TABLENAME = "RED_CODE";

    /**
     * Properties of entity RedCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position shared by cursor offsets and bind indices
         * minus one; false marks a non-key column.
         */
        public final static Property DeviceId = new Property(0, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property BrandCn = new Property(2, String.class, "brandCn", false, "BRAND_CN");
        public final static Property Model = new Property(3, String.class, "model", false, "MODEL");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
    }


    public RedCodeDao(DaoConfig config) {
        super(config);
    }
    
    public RedCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creating a table that already exists fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RED_CODE\" (" + //
                "\"DEVICE_ID\" TEXT," + // 0: deviceId
                "\"TYPE\" TEXT," + // 1: type
                "\"BRAND_CN\" TEXT," + // 2: brandCn
                "\"MODEL\" TEXT," + // 3: model
                "\"CODE\" TEXT);"); // 4: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping an absent table a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RED_CODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RedCode entity) {
        // Clearing resets all five parameters to NULL, so any null field below is stored as NULL
        // rather than a value left from an earlier entity on this reused statement.
        stmt.clearBindings();
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String brandCn = entity.getBrandCn();
        if (brandCn != null) {
            stmt.bindString(3, brandCn);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }
 
        String code = entity.getCode();
        if (code != null) {
            // CODE is at ordinal 4, the fifth column, so it binds at index 5.
            stmt.bindString(5, code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RedCode entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; keep
        // the indices of both overloads identical.
        stmt.clearBindings();
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String brandCn = entity.getBrandCn();
        if (brandCn != null) {
            stmt.bindString(3, brandCn);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read.
        return null;
    }    

    @Override
    public RedCode readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal: with offset 2, deviceId comes from
        // column 2 and code from column 6. NULL columns become null fields.
        RedCode entity = new RedCode( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // brandCn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // model
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // code
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RedCode entity, int offset) {
        // Refreshes an existing object in place using the same offsets as the constructor form
        // above.
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrandCn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(RedCode entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(RedCode entity) {
        return null;
    }

    @Override
    public boolean hasKey(RedCode entity) {
        // Always false, because the entity has no key field.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
