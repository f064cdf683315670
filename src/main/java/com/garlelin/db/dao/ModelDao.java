/*
 * Stores Model objects in the 23-column MODEL table through greenDAO, keyed by the text ID column.
 * createTable and dropTable manage the schema; the two bindValues overloads copy an entity into a
 * prepared statement, and the two readEntity methods turn a cursor row into a new Model or refill
 * an existing one. All of them share one numbering: a field's Properties ordinal is its cursor
 * offset and, plus one, its bind index. Every field except selected and index is a string,
 * nullable except for id; selected and index are primitives kept in NOT NULL integer columns.
 */
package com.garlelin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garlelin.db.entity.Model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MODEL".
*/
public class ModelDao extends AbstractDao<Model, String> {

    /**
     * Must equal the table name spelled out in createTable and dropTable; changing one means
     * changing both.
     */
    public static final String TABLENAME = "MODEL";

    /**
     * Properties of entity Model.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only property whose primary-key flag is true, matching the PRIMARY KEY
         * clause on ID in createTable; its String type is why the DAO's key type is String.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property AllowDeviceTrigger = new Property(1, String.class, "allowDeviceTrigger", false, "ALLOW_DEVICE_TRIGGER");
        public final static Property BelongMaster = new Property(2, String.class, "belongMaster", false, "BELONG_MASTER");
        public final static Property ModelName = new Property(3, String.class, "modelName", false, "MODEL_NAME");
        public final static Property ModelType = new Property(4, String.class, "modelType", false, "MODEL_TYPE");
        public final static Property ModelVersion = new Property(5, String.class, "modelVersion", false, "MODEL_VERSION");
        public final static Property NeedCard = new Property(6, String.class, "needCard", false, "NEED_CARD");
        public final static Property Show = new Property(7, String.class, "show", false, "SHOW");
        public final static Property SpeechAlias = new Property(8, String.class, "speechAlias", false, "SPEECH_ALIAS");
        /**
         * TIME_CODE, USE_TIMES and the other text columns keep whatever string form the entity
         * holds; no conversion to numbers happens here.
         */
        public final static Property TimeCode = new Property(9, String.class, "timeCode", false, "TIME_CODE");
        public final static Property TrigCondition = new Property(10, String.class, "trigCondition", false, "TRIG_CONDITION");
        public final static Property UseTimes = new Property(11, String.class, "useTimes", false, "USE_TIMES");
        /**
         * These list and object columns are stored and returned verbatim; nothing in this DAO
         * parses, checks or limits their content.
         */
        public final static Property ModelConditionCmdVoList = new Property(12, String.class, "modelConditionCmdVoList", false, "MODEL_CONDITION_CMD_VO_LIST");
        public final static Property ModelMqttConditionVoList = new Property(13, String.class, "modelMqttConditionVoList", false, "MODEL_MQTT_CONDITION_VO_LIST");
        public final static Property ModelCmdVoList = new Property(14, String.class, "modelCmdVoList", false, "MODEL_CMD_VO_LIST");
        public final static Property ModelMqttOrderVoList = new Property(15, String.class, "modelMqttOrderVoList", false, "MODEL_MQTT_ORDER_VO_LIST");
        public final static Property DelayModelCmdVoList = new Property(16, String.class, "delayModelCmdVoList", false, "DELAY_MODEL_CMD_VO_LIST");
        public final static Property ModelModulesVoList = new Property(17, String.class, "modelModulesVoList", false, "MODEL_MODULES_VO_LIST");
        public final static Property ModelButtonsVoList = new Property(18, String.class, "modelButtonsVoList", false, "MODEL_BUTTONS_VO_LIST");
        public final static Property ModelAudioVo = new Property(19, String.class, "modelAudioVo", false, "MODEL_AUDIO_VO");
        /**
         * A primitive boolean cannot be null, so the column is NOT NULL and holds 1 or 0.
         */
        public final static Property Selected = new Property(20, boolean.class, "selected", false, "SELECTED");
        public final static Property CommonAreaId = new Property(21, String.class, "commonAreaId", false, "COMMON_AREA_ID");
        /**
         * INDEX is an SQL keyword; the double quotes around every identifier in createTable and
         * dropTable are what let it serve as a column name.
         */
        public final static Property Index = new Property(22, int.class, "index", false, "INDEX");
    }


    /**
     * Constructor without a session; the second constructor also passes the DaoSession to the base
     * class.
     */
    public ModelDao(DaoConfig config) {
        super(config);
    }
    
    public ModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, an existing MODEL table is kept unchanged, even if its columns differ from
        // the list below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID, SELECTED and INDEX reject NULL; every other column accepts a missing value.
        db.execSQL("CREATE TABLE " + constraint + "\"MODEL\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ALLOW_DEVICE_TRIGGER\" TEXT," + // 1: allowDeviceTrigger
                "\"BELONG_MASTER\" TEXT," + // 2: belongMaster
                "\"MODEL_NAME\" TEXT," + // 3: modelName
                "\"MODEL_TYPE\" TEXT," + // 4: modelType
                "\"MODEL_VERSION\" TEXT," + // 5: modelVersion
                "\"NEED_CARD\" TEXT," + // 6: needCard
                "\"SHOW\" TEXT," + // 7: show
                "\"SPEECH_ALIAS\" TEXT," + // 8: speechAlias
                "\"TIME_CODE\" TEXT," + // 9: timeCode
                "\"TRIG_CONDITION\" TEXT," + // 10: trigCondition
                "\"USE_TIMES\" TEXT," + // 11: useTimes
                "\"MODEL_CONDITION_CMD_VO_LIST\" TEXT," + // 12: modelConditionCmdVoList
                "\"MODEL_MQTT_CONDITION_VO_LIST\" TEXT," + // 13: modelMqttConditionVoList
                "\"MODEL_CMD_VO_LIST\" TEXT," + // 14: modelCmdVoList
                "\"MODEL_MQTT_ORDER_VO_LIST\" TEXT," + // 15: modelMqttOrderVoList
                "\"DELAY_MODEL_CMD_VO_LIST\" TEXT," + // 16: delayModelCmdVoList
                "\"MODEL_MODULES_VO_LIST\" TEXT," + // 17: modelModulesVoList
                "\"MODEL_BUTTONS_VO_LIST\" TEXT," + // 18: modelButtonsVoList
                "\"MODEL_AUDIO_VO\" TEXT," + // 19: modelAudioVo
                "\"SELECTED\" INTEGER NOT NULL ," + // 20: selected
                "\"COMMON_AREA_ID\" TEXT," + // 21: commonAreaId
                "\"INDEX\" INTEGER NOT NULL);"); // 22: index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Model entity) {
        // Clearing sets every parameter to NULL first, so each string field skipped below for
        // being null is stored as NULL rather than inheriting a value bound for an earlier entity
        // on the same statement.
        stmt.clearBindings();
 
        // Parameter indices are 1-based and one more than the Properties ordinal: id has ordinal 0
        // and binds at 1. A null id stays unbound, which the NOT NULL ID column rejects, so an id
        // must be set before insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // Each remaining string field follows the same pattern: it is read through its getter,
        // bound at ordinal plus one only when non-null, and otherwise left NULL by clearBindings.
        String allowDeviceTrigger = entity.getAllowDeviceTrigger();
        if (allowDeviceTrigger != null) {
            stmt.bindString(2, allowDeviceTrigger);
        }
 
        String belongMaster = entity.getBelongMaster();
        if (belongMaster != null) {
            stmt.bindString(3, belongMaster);
        }
 
        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(4, modelName);
        }
 
        String modelType = entity.getModelType();
        if (modelType != null) {
            stmt.bindString(5, modelType);
        }
 
        String modelVersion = entity.getModelVersion();
        if (modelVersion != null) {
            stmt.bindString(6, modelVersion);
        }
 
        String needCard = entity.getNeedCard();
        if (needCard != null) {
            stmt.bindString(7, needCard);
        }
 
        String show = entity.getShow();
        if (show != null) {
            stmt.bindString(8, show);
        }
 
        String speechAlias = entity.getSpeechAlias();
        if (speechAlias != null) {
            stmt.bindString(9, speechAlias);
        }
 
        // For example, timeCode has ordinal 9, so it binds at 10 and is read back from offset + 9.
        String timeCode = entity.getTimeCode();
        if (timeCode != null) {
            stmt.bindString(10, timeCode);
        }
 
        String trigCondition = entity.getTrigCondition();
        if (trigCondition != null) {
            stmt.bindString(11, trigCondition);
        }
 
        String useTimes = entity.getUseTimes();
        if (useTimes != null) {
            stmt.bindString(12, useTimes);
        }
 
        // The command, condition, module, button and audio strings follow at indices 13 through
        // 20, each one past its ordinal 12 through 19.
        String modelConditionCmdVoList = entity.getModelConditionCmdVoList();
        if (modelConditionCmdVoList != null) {
            stmt.bindString(13, modelConditionCmdVoList);
        }
 
        String modelMqttConditionVoList = entity.getModelMqttConditionVoList();
        if (modelMqttConditionVoList != null) {
            stmt.bindString(14, modelMqttConditionVoList);
        }
 
        String modelCmdVoList = entity.getModelCmdVoList();
        if (modelCmdVoList != null) {
            stmt.bindString(15, modelCmdVoList);
        }
 
        String modelMqttOrderVoList = entity.getModelMqttOrderVoList();
        if (modelMqttOrderVoList != null) {
            stmt.bindString(16, modelMqttOrderVoList);
        }
 
        String delayModelCmdVoList = entity.getDelayModelCmdVoList();
        if (delayModelCmdVoList != null) {
            stmt.bindString(17, delayModelCmdVoList);
        }
 
        String modelModulesVoList = entity.getModelModulesVoList();
        if (modelModulesVoList != null) {
            stmt.bindString(18, modelModulesVoList);
        }
 
        String modelButtonsVoList = entity.getModelButtonsVoList();
        if (modelButtonsVoList != null) {
            stmt.bindString(19, modelButtonsVoList);
        }
 
        // modelAudioVo at index 20 is the last string before selected; selected and commonAreaId
        // continue the numbering at 21 and 22.
        String modelAudioVo = entity.getModelAudioVo();
        if (modelAudioVo != null) {
            stmt.bindString(20, modelAudioVo);
        }
        // SQLite has no boolean type, so true binds as 1 and false as 0; the readers turn any
        // non-zero value back into true.
        stmt.bindLong(21, entity.getSelected() ? 1L: 0L);
 
        // commonAreaId comes after selected in the ordinal order, so it binds at 22 even though it
        // is a string placed among the primitives.
        String commonAreaId = entity.getCommonAreaId();
        if (commonAreaId != null) {
            stmt.bindString(22, commonAreaId);
        }
        // The int index widens to long and is always bound as the last parameter; for example,
        // index 5 binds 5L at position 23.
        stmt.bindLong(23, entity.getIndex());
    }

    /**
     * Mirrors the DatabaseStatement overload on Android's SQLiteStatement; which one runs depends
     * on the statement type in use, so both must bind the same values at the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Model entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String allowDeviceTrigger = entity.getAllowDeviceTrigger();
        if (allowDeviceTrigger != null) {
            stmt.bindString(2, allowDeviceTrigger);
        }
 
        String belongMaster = entity.getBelongMaster();
        if (belongMaster != null) {
            stmt.bindString(3, belongMaster);
        }
 
        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(4, modelName);
        }
 
        String modelType = entity.getModelType();
        if (modelType != null) {
            stmt.bindString(5, modelType);
        }
 
        String modelVersion = entity.getModelVersion();
        if (modelVersion != null) {
            stmt.bindString(6, modelVersion);
        }
 
        String needCard = entity.getNeedCard();
        if (needCard != null) {
            stmt.bindString(7, needCard);
        }
 
        String show = entity.getShow();
        if (show != null) {
            stmt.bindString(8, show);
        }
 
        String speechAlias = entity.getSpeechAlias();
        if (speechAlias != null) {
            stmt.bindString(9, speechAlias);
        }
 
        String timeCode = entity.getTimeCode();
        if (timeCode != null) {
            stmt.bindString(10, timeCode);
        }
 
        String trigCondition = entity.getTrigCondition();
        if (trigCondition != null) {
            stmt.bindString(11, trigCondition);
        }
 
        String useTimes = entity.getUseTimes();
        if (useTimes != null) {
            stmt.bindString(12, useTimes);
        }
 
        String modelConditionCmdVoList = entity.getModelConditionCmdVoList();
        if (modelConditionCmdVoList != null) {
            stmt.bindString(13, modelConditionCmdVoList);
        }
 
        String modelMqttConditionVoList = entity.getModelMqttConditionVoList();
        if (modelMqttConditionVoList != null) {
            stmt.bindString(14, modelMqttConditionVoList);
        }
 
        String modelCmdVoList = entity.getModelCmdVoList();
        if (modelCmdVoList != null) {
            stmt.bindString(15, modelCmdVoList);
        }
 
        String modelMqttOrderVoList = entity.getModelMqttOrderVoList();
        if (modelMqttOrderVoList != null) {
            stmt.bindString(16, modelMqttOrderVoList);
        }
 
        String delayModelCmdVoList = entity.getDelayModelCmdVoList();
        if (delayModelCmdVoList != null) {
            stmt.bindString(17, delayModelCmdVoList);
        }
 
        String modelModulesVoList = entity.getModelModulesVoList();
        if (modelModulesVoList != null) {
            stmt.bindString(18, modelModulesVoList);
        }
 
        String modelButtonsVoList = entity.getModelButtonsVoList();
        if (modelButtonsVoList != null) {
            stmt.bindString(19, modelButtonsVoList);
        }
 
        String modelAudioVo = entity.getModelAudioVo();
        if (modelAudioVo != null) {
            stmt.bindString(20, modelAudioVo);
        }
        stmt.bindLong(21, entity.getSelected() ? 1L: 0L);
 
        String commonAreaId = entity.getCommonAreaId();
        if (commonAreaId != null) {
            stmt.bindString(22, commonAreaId);
        }
        // Position 23 is the final parameter; a new column needs a matching bind here and in the
        // other overload, plus entries in createTable, Properties and both readEntity methods.
        stmt.bindLong(23, entity.getIndex());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0, so the key can be fetched without building a whole Model;
        // a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Model readEntity(Cursor cursor, int offset) {
        // Arguments go to the Model constructor in ordinal order, so their order must match its
        // parameter list. With offset 10, id is read from column 10 and index from column 32.
        // selected uses getShort(...) != 0, so a stored 1 gives true and 0 gives false, while
        // index uses getInt.
        Model entity = new Model( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // allowDeviceTrigger
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // belongMaster
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // modelName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // modelType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // modelVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // needCard
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // show
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // speechAlias
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // timeCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // trigCondition
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // useTimes
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // modelConditionCmdVoList
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // modelMqttConditionVoList
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // modelCmdVoList
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // modelMqttOrderVoList
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // delayModelCmdVoList
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // modelModulesVoList
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // modelButtonsVoList
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // modelAudioVo
            cursor.getShort(offset + 20) != 0, // selected
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // commonAreaId
            cursor.getInt(offset + 22) // index
        );
        return entity;
    }
     
    /**
     * Refills an existing Model in place instead of allocating one; all 23 fields are overwritten,
     * nulls included, so nothing from the entity's previous state survives.
     */
    @Override
    public void readEntity(Cursor cursor, Model entity, int offset) {
        // The setter calls run in ordinal order, from offset + 0 for id to offset + 22 for index,
        // matching the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAllowDeviceTrigger(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBelongMaster(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModelName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModelType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModelVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNeedCard(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShow(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSpeechAlias(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimeCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTrigCondition(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUseTimes(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setModelConditionCmdVoList(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setModelMqttConditionVoList(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setModelCmdVoList(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setModelMqttOrderVoList(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDelayModelCmdVoList(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setModelModulesVoList(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setModelButtonsVoList(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setModelAudioVo(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSelected(cursor.getShort(offset + 20) != 0);
        entity.setCommonAreaId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIndex(cursor.getInt(offset + 22));
     }
    
    /**
     * The key is the entity's own text id, so the SQLite rowId from the insert is ignored and the
     * entity is not changed.
     */
    @Override
    protected final String updateKeyAfterInsert(Model entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(Model entity) {
        // A null entity yields a null key here rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            // This branch runs only for a null entity; a non-null entity with no id also yields
            // null, through getId.
            return null;
        }
    }

    @Override
    public boolean hasKey(Model entity) {
        // Unlike getKey, this calls getId without a null check, so the entity passed in must not
        // be null; an entity with a null id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls, which locate the row through the ID primary key.
        return true;
    }
    
}
