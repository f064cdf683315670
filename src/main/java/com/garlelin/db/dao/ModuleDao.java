/*
 * Stores Module objects in the 17-column MODULE table through greenDAO, with no primary key.
 * createTable and dropTable manage the schema, the two bindValues overloads copy an entity into a
 * prepared statement, and the two readEntity methods build or refill an entity from a cursor row.
 * A field's Properties ordinal is its cursor offset and, plus one, its bind index. Columns 0 to 11
 * are nullable strings bound only when non-null, while columns 12 to 16 are ints that are always
 * bound. The key methods return only null or false, so the base class gets no row identity from an
 * entity.
 */
package com.garlelin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MODULE".
 * The entity has no key, so rows are only loaded, inserted and deleted as a whole.
*/
public class ModuleDao extends AbstractDao<com.garlelin.db.entity.Module, Void> {

    /**
     * Must equal the table name hardcoded in createTable and dropTable.
     */
    public static final String TABLENAME = "MODULE";

    /**
     * Properties of entity Module.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No Module property sets the primary-key flag, so the DAO's key type is Void and every
         * row is identified only by its contents.
         */
        public final static Property ModuleId = new Property(0, String.class, "moduleId", false, "MODULE_ID");
        public final static Property ModuleCode = new Property(1, String.class, "moduleCode", false, "MODULE_CODE");
        public final static Property ModuleName = new Property(2, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property ModuleType = new Property(3, String.class, "moduleType", false, "MODULE_TYPE");
        public final static Property ModuleTypeName = new Property(4, String.class, "moduleTypeName", false, "MODULE_TYPE_NAME");
        /**
         * Held as TEXT, so the address is stored exactly as the entity gives it, with no numeric
         * conversion here.
         */
        public final static Property Rs485Address = new Property(5, String.class, "rs485Address", false, "RS485_ADDRESS");
        public final static Property ProtocolVersion = new Property(6, String.class, "protocolVersion", false, "PROTOCOL_VERSION");
        public final static Property HardwareVersion = new Property(7, String.class, "hardwareVersion", false, "HARDWARE_VERSION");
        public final static Property SoftVersion = new Property(8, String.class, "softVersion", false, "SOFT_VERSION");
        public final static Property FileUrl = new Property(9, String.class, "fileUrl", false, "FILE_URL");
        /**
         * Like the other strings, md5 and params are stored verbatim; nothing in this DAO checks
         * their format.
         */
        public final static Property Md5 = new Property(10, String.class, "md5", false, "MD5");
        public final static Property Params = new Property(11, String.class, "params", false, "PARAMS");
        /**
         * Ordinals 12 to 16 are int-typed and map to INTEGER NOT NULL columns; bindValues binds
         * them unconditionally, so they never arrive as NULL.
         */
        public final static Property KeyCount = new Property(12, int.class, "keyCount", false, "KEY_COUNT");
        public final static Property Timeout = new Property(13, int.class, "timeout", false, "TIMEOUT");
        public final static Property Retry = new Property(14, int.class, "retry", false, "RETRY");
        public final static Property Padding = new Property(15, int.class, "padding", false, "PADDING");
        public final static Property LoopWeight = new Property(16, int.class, "loopWeight", false, "LOOP_WEIGHT");
    }


    /**
     * Constructor without a session; the next one also hands the DaoSession to the base class.
     */
    public ModuleDao(DaoConfig config) {
        super(config);
    }
    
    public ModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, an existing MODULE table is kept unchanged, even if its columns differ from
        // those below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no PRIMARY KEY or UNIQUE clause, SQLite accepts duplicate rows, so inserting the
        // same module twice stores two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"MODULE\" (" + //
                "\"MODULE_ID\" TEXT," + // 0: moduleId
                "\"MODULE_CODE\" TEXT," + // 1: moduleCode
                "\"MODULE_NAME\" TEXT," + // 2: moduleName
                "\"MODULE_TYPE\" TEXT," + // 3: moduleType
                "\"MODULE_TYPE_NAME\" TEXT," + // 4: moduleTypeName
                "\"RS485_ADDRESS\" TEXT," + // 5: rs485Address
                "\"PROTOCOL_VERSION\" TEXT," + // 6: protocolVersion
                "\"HARDWARE_VERSION\" TEXT," + // 7: hardwareVersion
                "\"SOFT_VERSION\" TEXT," + // 8: softVersion
                "\"FILE_URL\" TEXT," + // 9: fileUrl
                "\"MD5\" TEXT," + // 10: md5
                "\"PARAMS\" TEXT," + // 11: params
                "\"KEY_COUNT\" INTEGER NOT NULL ," + // 12: keyCount
                "\"TIMEOUT\" INTEGER NOT NULL ," + // 13: timeout
                "\"RETRY\" INTEGER NOT NULL ," + // 14: retry
                "\"PADDING\" INTEGER NOT NULL ," + // 15: padding
                "\"LOOP_WEIGHT\" INTEGER NOT NULL);"); // 16: loopWeight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes the DROP fail with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, com.garlelin.db.entity.Module entity) {
        // Clearing resets every parameter to NULL, so each string field skipped below for being
        // null is stored as NULL instead of keeping a value bound earlier on the same statement.
        stmt.clearBindings();
 
        // Bind indices are 1-based and one past the ordinal: moduleId has ordinal 0 and binds at
        // 1. Here moduleId is an ordinary nullable column, not a key.
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(1, moduleId);
        }
 
        String moduleCode = entity.getModuleCode();
        if (moduleCode != null) {
            stmt.bindString(2, moduleCode);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(3, moduleName);
        }
 
        String moduleType = entity.getModuleType();
        if (moduleType != null) {
            stmt.bindString(4, moduleType);
        }
 
        String moduleTypeName = entity.getModuleTypeName();
        if (moduleTypeName != null) {
            stmt.bindString(5, moduleTypeName);
        }
 
        // rs485Address has ordinal 5, so it binds at 6 and is read back from offset + 5.
        String rs485Address = entity.getRs485Address();
        if (rs485Address != null) {
            stmt.bindString(6, rs485Address);
        }
 
        String protocolVersion = entity.getProtocolVersion();
        if (protocolVersion != null) {
            stmt.bindString(7, protocolVersion);
        }
 
        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(8, hardwareVersion);
        }
 
        String softVersion = entity.getSoftVersion();
        if (softVersion != null) {
            stmt.bindString(9, softVersion);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(10, fileUrl);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(11, md5);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(12, params);
        }
        // The ints are widened to long and bound without a null check at positions 13 to 17; for
        // example, keyCount 4 binds 4L at 13, and loopWeight is last at 17.
        stmt.bindLong(13, entity.getKeyCount());
        stmt.bindLong(14, entity.getTimeout());
        stmt.bindLong(15, entity.getRetry());
        stmt.bindLong(16, entity.getPadding());
        stmt.bindLong(17, entity.getLoopWeight());
    }

    /**
     * Mirrors the DatabaseStatement overload on Android's SQLiteStatement; which one runs depends
     * on the statement type in use, so both must bind the same values at the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, com.garlelin.db.entity.Module entity) {
        stmt.clearBindings();
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(1, moduleId);
        }
 
        String moduleCode = entity.getModuleCode();
        if (moduleCode != null) {
            stmt.bindString(2, moduleCode);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(3, moduleName);
        }
 
        String moduleType = entity.getModuleType();
        if (moduleType != null) {
            stmt.bindString(4, moduleType);
        }
 
        String moduleTypeName = entity.getModuleTypeName();
        if (moduleTypeName != null) {
            stmt.bindString(5, moduleTypeName);
        }
 
        String rs485Address = entity.getRs485Address();
        if (rs485Address != null) {
            stmt.bindString(6, rs485Address);
        }
 
        String protocolVersion = entity.getProtocolVersion();
        if (protocolVersion != null) {
            stmt.bindString(7, protocolVersion);
        }
 
        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(8, hardwareVersion);
        }
 
        String softVersion = entity.getSoftVersion();
        if (softVersion != null) {
            stmt.bindString(9, softVersion);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(10, fileUrl);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(11, md5);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(12, params);
        }
        stmt.bindLong(13, entity.getKeyCount());
        stmt.bindLong(14, entity.getTimeout());
        stmt.bindLong(15, entity.getRetry());
        stmt.bindLong(16, entity.getPadding());
        // Position 17 is the last parameter; a new column needs a bind in both overloads plus
        // matching entries in Properties, createTable and both readEntity methods.
        stmt.bindLong(17, entity.getLoopWeight());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read and no key can be taken from a cursor row.
        return null;
    }    

    @Override
    public com.garlelin.db.entity.Module readEntity(Cursor cursor, int offset) {
        // Arguments reach the Module constructor in ordinal order and must match its parameter
        // list. With offset 4, moduleId comes from column 4 and loopWeight from column 20; NULL
        // strings become null, and the int columns are read with getInt.
        com.garlelin.db.entity.Module entity = new com.garlelin.db.entity.Module( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // moduleId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // moduleCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // moduleName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // moduleType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // moduleTypeName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rs485Address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // protocolVersion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // hardwareVersion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // softVersion
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fileUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // md5
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // params
            cursor.getInt(offset + 12), // keyCount
            cursor.getInt(offset + 13), // timeout
            cursor.getInt(offset + 14), // retry
            cursor.getInt(offset + 15), // padding
            cursor.getInt(offset + 16) // loopWeight
        );
        return entity;
    }
     
    /**
     * Refills an existing Module in place; all 17 fields are overwritten, nulls included, so no
     * value from its earlier state remains.
     */
    @Override
    public void readEntity(Cursor cursor, com.garlelin.db.entity.Module entity, int offset) {
        entity.setModuleId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setModuleCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModuleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModuleType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModuleTypeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRs485Address(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProtocolVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHardwareVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSoftVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFileUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMd5(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setParams(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // The int setters read offsets 12 to 16, the same positions the constructor path uses for
        // keyCount through loopWeight.
        entity.setKeyCount(cursor.getInt(offset + 12));
        entity.setTimeout(cursor.getInt(offset + 13));
        entity.setRetry(cursor.getInt(offset + 14));
        entity.setPadding(cursor.getInt(offset + 15));
        entity.setLoopWeight(cursor.getInt(offset + 16));
     }
    
    /**
     * No key column exists, so the insert's rowId is ignored and the entity is left unchanged.
     */
    @Override
    protected final Void updateKeyAfterInsert(com.garlelin.db.entity.Module entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * This always returns null, and hasKey below always returns false, so no Module instance can
     * be matched to a row by key.
     */
    @Override
    public Void getKey(com.garlelin.db.entity.Module entity) {
        return null;
    }

    @Override
    public boolean hasKey(com.garlelin.db.entity.Module entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
