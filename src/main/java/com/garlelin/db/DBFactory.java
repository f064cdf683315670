/*
 * Builds the greenDAO session over one SQLite file. init opens the file through OpenHelper and
 * wraps it as a greenDAO Database. It then registers a DaoConfig for each of the fourteen DAO
 * classes and builds a DaoSession from them. getDaoSession returns null until init has run, and
 * again after clear.
 */
package com.garlelin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garlelin.db.dao.AlarmDao;
import com.garlelin.db.dao.CallServiceDao;
import com.garlelin.db.dao.DaoSession;
import com.garlelin.db.dao.DeviceDao;
import com.garlelin.db.dao.GroupDao;
import com.garlelin.db.dao.HotspotDao;
import com.garlelin.db.dao.LexiconDao;
import com.garlelin.db.dao.ModelDao;
import com.garlelin.db.dao.ModuleDao;
import com.garlelin.db.dao.ParamDao;
import com.garlelin.db.dao.QueryServiceDao;
import com.garlelin.db.dao.RedCodeDao;
import com.garlelin.db.dao.SipAddressDao;
import com.garlelin.db.dao.StateDao;
import com.garlelin.db.dao.VersionDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's database and hands out its DaoSession. init opens it (creating the tables on
 * first use), clear closes it and drops the session, so the next init starts a fresh one.
 */
public class DBFactory {
    private static final String DB_NAME = "garlelin.db";
    /**
     * Given to SQLiteOpenHelper; raising it makes Android call onUpgrade, which is empty, so
     * existing files would keep their old tables.
     */
    private static final int SCHEMA_VERSION = 1;
    private static DBFactory instance;
    private Database db;
    private DaoSession daoSession;

    private DBFactory() {
    }

    public static DBFactory instance() {
        if (instance == null) {
            instance = new DBFactory();
        }
        return instance;
    }

    public void init(Context context) {
        // getWritableDatabase creates the file and runs OpenHelper.onCreate on first use; each
        // init builds a new helper and replaces both db and daoSession.
        db = new StandardDatabase(new OpenHelper(context).getWritableDatabase());
        // Each DaoConfig reads its DAO's table name and Properties for this db; DaoSession builds
        // its DAOs from this map, keyed by DAO class.
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
        daoConfigMap.put(AlarmDao.class, new DaoConfig(db, AlarmDao.class));
        daoConfigMap.put(CallServiceDao.class, new DaoConfig(db, CallServiceDao.class));
        daoConfigMap.put(DeviceDao.class, new DaoConfig(db, DeviceDao.class));
        daoConfigMap.put(GroupDao.class, new DaoConfig(db, GroupDao.class));
        daoConfigMap.put(HotspotDao.class, new DaoConfig(db, HotspotDao.class));
        daoConfigMap.put(LexiconDao.class, new DaoConfig(db, LexiconDao.class));
        daoConfigMap.put(ModelDao.class, new DaoConfig(db, ModelDao.class));
        daoConfigMap.put(ModuleDao.class, new DaoConfig(db, ModuleDao.class));
        daoConfigMap.put(ParamDao.class, new DaoConfig(db, ParamDao.class));
        daoConfigMap.put(QueryServiceDao.class, new DaoConfig(db, QueryServiceDao.class));
        daoConfigMap.put(RedCodeDao.class, new DaoConfig(db, RedCodeDao.class));
        daoConfigMap.put(SipAddressDao.class, new DaoConfig(db, SipAddressDao.class));
        daoConfigMap.put(StateDao.class, new DaoConfig(db, StateDao.class));
        daoConfigMap.put(VersionDao.class, new DaoConfig(db, VersionDao.class));
        // With a session identity scope, entities loaded by key are cached, so loading the same
        // row twice returns the same object until the session is cleared.
        daoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * The entity cache is cleared before the database is closed, and both fields are nulled so a
     * later init starts from scratch.
     */
    public void clear() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Creates every table when the database file is new.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            // A null cursor factory selects the default; the version decides whether onCreate or
            // onUpgrade runs.
            super(context, DB_NAME, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            Database db = new StandardDatabase(sqLiteDatabase);
            // false gives a plain CREATE TABLE, which suits onCreate because it only runs for a
            // new file; a table added here later will not appear in an existing file unless
            // onUpgrade creates it.
            AlarmDao.createTable(db, false);
            CallServiceDao.createTable(db, false);
            DeviceDao.createTable(db, false);
            GroupDao.createTable(db, false);
            HotspotDao.createTable(db, false);
            LexiconDao.createTable(db, false);
            ModelDao.createTable(db, false);
            ModuleDao.createTable(db, false);
            ParamDao.createTable(db, false);
            QueryServiceDao.createTable(db, false);
            RedCodeDao.createTable(db, false);
            SipAddressDao.createTable(db, false);
            StateDao.createTable(db, false);
            VersionDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Only schema version 1 exists.
        }
    }
}
