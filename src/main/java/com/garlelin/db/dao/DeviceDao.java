/*
 * Maps Device objects to rows of the DEVICE table for greenDAO. It declares the eighteen columns,
 * creates and drops the table, binds an entity's fields to statement parameters when writing, and
 * builds or refills entities from cursor rows when reading. Column order is the shared contract:
 * the Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and the 0-based
 * cursor offsets all describe the same layout. The key is the text id supplied by the caller
 * rather than generated by SQLite, so inserts keep the id already on the entity. All fields are
 * text except show, which is stored as 0 or 1.
 */
package com.garlelin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garlelin.db.entity.Device;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEVICE".
*/
public class DeviceDao extends AbstractDao<Device, String> {

    /**
     * This is the unquoted table name; the SQL in this class writes it in double quotes.
     */
    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal equals the column's position in the table and in a row read by this DAO, so
         * adding or reordering a column means updating createTable, both bindValues methods and
         * both readEntity methods to match. Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property AllowControl = new Property(1, String.class, "allowControl", false, "ALLOW_CONTROL");
        public final static Property BelongMaster = new Property(2, String.class, "belongMaster", false, "BELONG_MASTER");
        public final static Property ClientId = new Property(3, String.class, "clientId", false, "CLIENT_ID");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property CodeLibrary = new Property(5, String.class, "codeLibrary", false, "CODE_LIBRARY");
        public final static Property DefaultTv = new Property(6, String.class, "defaultTv", false, "DEFAULT_TV");
        public final static Property DeviceCode = new Property(7, String.class, "deviceCode", false, "DEVICE_CODE");
        public final static Property DeviceType = new Property(8, String.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * GROUP is an SQL keyword, so the column name only works because the generated SQL wraps
         * every column name in double quotes.
         */
        public final static Property Group = new Property(9, String.class, "group", false, "GROUP");
        public final static Property Icon = new Property(10, String.class, "icon", false, "ICON");
        public final static Property Name = new Property(11, String.class, "name", false, "NAME");
        public final static Property RcuDeviceParamsVos = new Property(12, String.class, "rcuDeviceParamsVos", false, "RCU_DEVICE_PARAMS_VOS");
        /**
         * This is the only primitive property: it cannot hold null, and it is stored in an INTEGER
         * NOT NULL column.
         */
        public final static Property Show = new Property(13, boolean.class, "show", false, "SHOW");
        public final static Property ShowType = new Property(14, String.class, "showType", false, "SHOW_TYPE");
        public final static Property SpeechAlias = new Property(15, String.class, "speechAlias", false, "SPEECH_ALIAS");
        public final static Property ControlList = new Property(16, String.class, "controlList", false, "CONTROL_LIST");
        public final static Property DeviceParamsVo = new Property(17, String.class, "deviceParamsVo", false, "DEVICE_PARAMS_VO");
    }


    /**
     * Builds the DAO without a session, relying only on the config for table and identity-scope
     * settings.
     */
    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor, passing its own cloned config, so this DAO shares that
     * session's identity scope.
     */
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "DEVICE", so
        // running it on a database that already has the table does nothing. With false, it fails
        // if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT rather than INTEGER, so it is not an alias of SQLite's rowid and must be
        // supplied on every insert. SHOW is the only other NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ALLOW_CONTROL\" TEXT," + // 1: allowControl
                "\"BELONG_MASTER\" TEXT," + // 2: belongMaster
                "\"CLIENT_ID\" TEXT," + // 3: clientId
                "\"CODE\" TEXT," + // 4: code
                "\"CODE_LIBRARY\" TEXT," + // 5: codeLibrary
                "\"DEFAULT_TV\" TEXT," + // 6: defaultTv
                "\"DEVICE_CODE\" TEXT," + // 7: deviceCode
                "\"DEVICE_TYPE\" TEXT," + // 8: deviceType
                "\"GROUP\" TEXT," + // 9: group
                "\"ICON\" TEXT," + // 10: icon
                "\"NAME\" TEXT," + // 11: name
                "\"RCU_DEVICE_PARAMS_VOS\" TEXT," + // 12: rcuDeviceParamsVos
                "\"SHOW\" INTEGER NOT NULL ," + // 13: show
                "\"SHOW_TYPE\" TEXT," + // 14: showType
                "\"SPEECH_ALIAS\" TEXT," + // 15: speechAlias
                "\"CONTROL_LIST\" TEXT," + // 16: controlList
                "\"DEVICE_PARAMS_VO\" TEXT);"); // 17: deviceParamsVo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // Statements are reused across entities, and a null field is skipped rather than bound.
        // Clearing first resets every parameter to NULL, so a skipped field is written as NULL
        // rather than as the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound and thus NULL. Because ID is NOT NULL, SQLite then
        // refuses the insert, so callers must set the id first.
        String id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based: the property with ordinal n goes to parameter n + 1. For
            // example, id (ordinal 0) goes to parameter 1 and deviceParamsVo (ordinal 17) to
            // parameter 18.
            stmt.bindString(1, id);
        }
 
        String allowControl = entity.getAllowControl();
        if (allowControl != null) {
            stmt.bindString(2, allowControl);
        }
 
        String belongMaster = entity.getBelongMaster();
        if (belongMaster != null) {
            stmt.bindString(3, belongMaster);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(4, clientId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        String codeLibrary = entity.getCodeLibrary();
        if (codeLibrary != null) {
            stmt.bindString(6, codeLibrary);
        }
 
        String defaultTv = entity.getDefaultTv();
        if (defaultTv != null) {
            stmt.bindString(7, defaultTv);
        }
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(8, deviceCode);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(9, deviceType);
        }
 
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(10, group);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(11, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
 
        String rcuDeviceParamsVos = entity.getRcuDeviceParamsVos();
        if (rcuDeviceParamsVos != null) {
            stmt.bindString(13, rcuDeviceParamsVos);
        }
        // This value is always bound, never skipped: true becomes 1 and false becomes 0, matching
        // the NOT NULL INTEGER column SHOW (ordinal 13, parameter 14).
        stmt.bindLong(14, entity.getShow() ? 1L: 0L);
 
        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(15, showType);
        }
 
        String speechAlias = entity.getSpeechAlias();
        if (speechAlias != null) {
            stmt.bindString(16, speechAlias);
        }
 
        String controlList = entity.getControlList();
        if (controlList != null) {
            stmt.bindString(17, controlList);
        }
 
        String deviceParamsVo = entity.getDeviceParamsVo();
        if (deviceParamsVo != null) {
            stmt.bindString(18, deviceParamsVo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        // Performs the same binding as the DatabaseStatement overload, but for Android's
        // SQLiteStatement. The two must use identical indexes and null handling, or rows written
        // through one path would read back differently.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String allowControl = entity.getAllowControl();
        if (allowControl != null) {
            stmt.bindString(2, allowControl);
        }
 
        String belongMaster = entity.getBelongMaster();
        if (belongMaster != null) {
            stmt.bindString(3, belongMaster);
        }
 
        String clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindString(4, clientId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        String codeLibrary = entity.getCodeLibrary();
        if (codeLibrary != null) {
            stmt.bindString(6, codeLibrary);
        }
 
        String defaultTv = entity.getDefaultTv();
        if (defaultTv != null) {
            stmt.bindString(7, defaultTv);
        }
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(8, deviceCode);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(9, deviceType);
        }
 
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(10, group);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(11, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
 
        String rcuDeviceParamsVos = entity.getRcuDeviceParamsVos();
        if (rcuDeviceParamsVos != null) {
            stmt.bindString(13, rcuDeviceParamsVos);
        }
        stmt.bindLong(14, entity.getShow() ? 1L: 0L);
 
        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(15, showType);
        }
 
        String speechAlias = entity.getSpeechAlias();
        if (speechAlias != null) {
            stmt.bindString(16, speechAlias);
        }
 
        String controlList = entity.getControlList();
        if (controlList != null) {
            stmt.bindString(17, controlList);
        }
 
        String deviceParamsVo = entity.getDeviceParamsVo();
        if (deviceParamsVo != null) {
            stmt.bindString(18, deviceParamsVo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is the index of this entity's first column in the row, so the key is the
        // column at offset; with offset 0 that is column 0, ID. A NULL id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Each text column is read as null when NULL and as a string otherwise. The constructor
        // arguments follow column order, so argument k comes from offset + k.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // allowControl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // belongMaster
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clientId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // codeLibrary
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // defaultTv
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deviceType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // group
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // icon
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // rcuDeviceParamsVos
            cursor.getShort(offset + 13) != 0, // show
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // showType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // speechAlias
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // controlList
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // deviceParamsVo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Refills an existing object from the row instead of creating one, using the same offsets
        // as the constructor-based overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAllowControl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBelongMaster(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClientId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCodeLibrary(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDefaultTv(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroup(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIcon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRcuDeviceParamsVos(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // SHOW has no NULL check because the schema forbids NULL there. Any nonzero value reads as
        // true: 1 gives true and 0 gives false.
        entity.setShow(cursor.getShort(offset + 13) != 0);
        entity.setShowType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSpeechAlias(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setControlList(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDeviceParamsVo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Device entity, long rowId) {
        // rowId is ignored: with a TEXT primary key, the row's key is the id already on the
        // entity, not SQLite's internal row number.
        return entity.getId();
    }
    
    @Override
    public String getKey(Device entity) {
        // Returns null instead of throwing when given no entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Device entity) {
        // An entity without an id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that Device objects may be changed in place, which the refilling
        // readEntity overload depends on.
        return true;
    }
    
}
