/*
 * Builds one greenDAO session over a database. For each of the fourteen entity tables it copies
 * the shared per-DAO configuration, sets up that copy's identity scope with the requested type,
 * constructs the DAO on the copy, and registers the DAO under its entity class. Callers obtain
 * DAOs from the getters, while the base session uses the registrations to route generic entity
 * operations to the right DAO. The configuration copies are state owned by this session alone, and
 * clear empties their identity scopes, so later loads build fresh objects rather than returning
 * ones already held.
 */
package com.garlelin.db.dao;

import com.garlelin.db.entity.Alarm;
import com.garlelin.db.entity.CallService;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Group;
import com.garlelin.db.entity.Hotspot;
import com.garlelin.db.entity.Lexicon;
import com.garlelin.db.entity.Model;
import com.garlelin.db.entity.Param;
import com.garlelin.db.entity.QueryService;
import com.garlelin.db.entity.RedCode;
import com.garlelin.db.entity.SipAddress;
import com.garlelin.db.entity.State;
import com.garlelin.db.entity.Version;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the configurations from the map passed in. Each holds the
     * identity scope that its DAO uses, which is why clear works on these rather than on the DAOs.
     */
    private final DaoConfig alarmDaoConfig;
    private final DaoConfig callServiceDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig hotspotDaoConfig;
    private final DaoConfig lexiconDaoConfig;
    private final DaoConfig modelDaoConfig;
    private final DaoConfig moduleDaoConfig;
    private final DaoConfig paramDaoConfig;
    private final DaoConfig queryServiceDaoConfig;
    private final DaoConfig redCodeDaoConfig;
    private final DaoConfig sipAddressDaoConfig;
    private final DaoConfig stateDaoConfig;
    private final DaoConfig versionDaoConfig;

    /**
     * There is one DAO per entity, built once in the constructor and shared by every caller of the
     * matching getter for the life of the session.
     */
    private final AlarmDao alarmDao;
    private final CallServiceDao callServiceDao;
    private final DeviceDao deviceDao;
    private final GroupDao groupDao;
    private final HotspotDao hotspotDao;
    private final LexiconDao lexiconDao;
    private final ModelDao modelDao;
    private final ModuleDao moduleDao;
    private final ParamDao paramDao;
    private final QueryServiceDao queryServiceDao;
    private final RedCodeDao redCodeDao;
    private final SipAddressDao sipAddressDao;
    private final StateDao stateDao;
    private final VersionDao versionDao;

    /**
     * The map must hold a configuration for each of the fourteen DAO classes; Map.get returns null
     * for a missing one, and the clone call below then throws NullPointerException. The type
     * argument decides whether entities are cached per key (for example IdentityScopeType.Session)
     * or not at all (IdentityScopeType.None).
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope created next private to this session, so two sessions
        // built from the same map do not share cached entities. Each config must be cloned and
        // initialised before its DAO is constructed further down, because a greenDAO DAO takes its
        // identity scope from the config at construction.
        alarmDaoConfig = daoConfigMap.get(AlarmDao.class).clone();
        alarmDaoConfig.initIdentityScope(type);

        callServiceDaoConfig = daoConfigMap.get(CallServiceDao.class).clone();
        callServiceDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        hotspotDaoConfig = daoConfigMap.get(HotspotDao.class).clone();
        hotspotDaoConfig.initIdentityScope(type);

        lexiconDaoConfig = daoConfigMap.get(LexiconDao.class).clone();
        lexiconDaoConfig.initIdentityScope(type);

        modelDaoConfig = daoConfigMap.get(ModelDao.class).clone();
        modelDaoConfig.initIdentityScope(type);

        moduleDaoConfig = daoConfigMap.get(ModuleDao.class).clone();
        moduleDaoConfig.initIdentityScope(type);

        paramDaoConfig = daoConfigMap.get(ParamDao.class).clone();
        paramDaoConfig.initIdentityScope(type);

        queryServiceDaoConfig = daoConfigMap.get(QueryServiceDao.class).clone();
        queryServiceDaoConfig.initIdentityScope(type);

        redCodeDaoConfig = daoConfigMap.get(RedCodeDao.class).clone();
        redCodeDaoConfig.initIdentityScope(type);

        sipAddressDaoConfig = daoConfigMap.get(SipAddressDao.class).clone();
        sipAddressDaoConfig.initIdentityScope(type);

        stateDaoConfig = daoConfigMap.get(StateDao.class).clone();
        stateDaoConfig.initIdentityScope(type);

        versionDaoConfig = daoConfigMap.get(VersionDao.class).clone();
        versionDaoConfig.initIdentityScope(type);

        // Construction starts only after every config is ready; each DAO is bound to this session
        // and to its own cloned config.
        alarmDao = new AlarmDao(alarmDaoConfig, this);
        callServiceDao = new CallServiceDao(callServiceDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        hotspotDao = new HotspotDao(hotspotDaoConfig, this);
        lexiconDao = new LexiconDao(lexiconDaoConfig, this);
        modelDao = new ModelDao(modelDaoConfig, this);
        moduleDao = new ModuleDao(moduleDaoConfig, this);
        paramDao = new ParamDao(paramDaoConfig, this);
        queryServiceDao = new QueryServiceDao(queryServiceDaoConfig, this);
        redCodeDao = new RedCodeDao(redCodeDaoConfig, this);
        sipAddressDao = new SipAddressDao(sipAddressDaoConfig, this);
        stateDao = new StateDao(stateDaoConfig, this);
        versionDao = new VersionDao(versionDaoConfig, this);

        // Registration maps each entity class to its DAO, which the base session consults when
        // given a bare entity; for example, insert(device) is routed to deviceDao. An entity class
        // left out here could not be handled that way.
        registerDao(Alarm.class, alarmDao);
        registerDao(CallService.class, callServiceDao);
        registerDao(Device.class, deviceDao);
        registerDao(Group.class, groupDao);
        registerDao(Hotspot.class, hotspotDao);
        registerDao(Lexicon.class, lexiconDao);
        registerDao(Model.class, modelDao);
        // Module is not among the imports, so its entity class is named with the full package.
        registerDao(com.garlelin.db.entity.Module.class, moduleDao);
        registerDao(Param.class, paramDao);
        registerDao(QueryService.class, queryServiceDao);
        registerDao(RedCode.class, redCodeDao);
        registerDao(SipAddress.class, sipAddressDao);
        registerDao(State.class, stateDao);
        registerDao(Version.class, versionDao);
    }
    
    /**
     * Empties every identity scope but leaves the DAOs and the database untouched; afterwards,
     * loading a row builds a fresh object instead of returning one held in a scope. When the scope
     * type is None there is no scope to empty.
     */
    public void clear() {
        alarmDaoConfig.clearIdentityScope();
        callServiceDaoConfig.clearIdentityScope();
        deviceDaoConfig.clearIdentityScope();
        groupDaoConfig.clearIdentityScope();
        hotspotDaoConfig.clearIdentityScope();
        lexiconDaoConfig.clearIdentityScope();
        modelDaoConfig.clearIdentityScope();
        moduleDaoConfig.clearIdentityScope();
        paramDaoConfig.clearIdentityScope();
        queryServiceDaoConfig.clearIdentityScope();
        redCodeDaoConfig.clearIdentityScope();
        sipAddressDaoConfig.clearIdentityScope();
        stateDaoConfig.clearIdentityScope();
        versionDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same instance every time; none of them creates a DAO.
     */
    public AlarmDao getAlarmDao() {
        return alarmDao;
    }

    public CallServiceDao getCallServiceDao() {
        return callServiceDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public HotspotDao getHotspotDao() {
        return hotspotDao;
    }

    public LexiconDao getLexiconDao() {
        return lexiconDao;
    }

    public ModelDao getModelDao() {
        return modelDao;
    }

    public ModuleDao getModuleDao() {
        return moduleDao;
    }

    public ParamDao getParamDao() {
        return paramDao;
    }

    public QueryServiceDao getQueryServiceDao() {
        return queryServiceDao;
    }

    public RedCodeDao getRedCodeDao() {
        return redCodeDao;
    }

    public SipAddressDao getSipAddressDao() {
        return sipAddressDao;
    }

    public StateDao getStateDao() {
        return stateDao;
    }

    public VersionDao getVersionDao() {
        return versionDao;
    }

}
