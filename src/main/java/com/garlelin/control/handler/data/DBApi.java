/*
 * Keeps configuration data in local DAO tables and shared preferences, and reads it back out to
 * callbacks and in-memory stores. Most save methods clear their table, insert the new list in one
 * transaction, then record the given version string under a fixed key through updateVersion.
 * getVersion later returns all of those keys as a single map. Most loaders read a whole table and
 * pass it to a callback with both flags set to true. getDeviceStates instead replays stored status
 * JSON into device objects found in DeviceStore, and getDevices sorts groups into GroupStore by
 * type before calling back.
 */
package com.garlelin.control.handler.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.bean.GroupResp;
import com.garlelin.control.handler.data.callback.IAlarmsCallback;
import com.garlelin.control.handler.data.callback.IDevicesCallback;
import com.garlelin.control.handler.data.callback.IHelpCallback;
import com.garlelin.control.handler.data.callback.IHkSipCallback;
import com.garlelin.control.handler.data.callback.IHotspotsCallback;
import com.garlelin.control.handler.data.callback.IIRCallback;
import com.garlelin.control.handler.data.callback.ILexiconCallback;
import com.garlelin.control.handler.data.callback.IModelsCallback;
import com.garlelin.control.handler.data.callback.IModulesCallback;
import com.garlelin.control.handler.data.callback.IParamsCallback;
import com.garlelin.control.handler.data.callback.ISipAddressesCallback;
import com.garlelin.control.handler.data.callback.IStateCallback;
import com.garlelin.control.handler.data.callback.IVersionCallback;
import com.garlelin.control.handler.data.callback.IWelcomeMusicCallback;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.GroupStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.DBFactory;
import com.garlelin.db.entity.Alarm;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Group;
import com.garlelin.db.entity.Hotspot;
import com.garlelin.db.entity.Lexicon;
import com.garlelin.db.entity.Model;
import com.garlelin.db.entity.Module;
import com.garlelin.db.entity.Param;
import com.garlelin.db.entity.RedCode;
import com.garlelin.db.entity.SipAddress;
import com.garlelin.db.entity.State;
import com.garlelin.db.entity.Version;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.bean.status.CurtainStatus;
import com.garlelin.serialport.bean.status.DoorPlateStatus;
import com.garlelin.serialport.bean.status.KeyStatus;
import com.garlelin.serialport.bean.status.LightStatus;
import com.garlelin.serialport.bean.status.RotaryStatus;
import com.garlelin.serialport.bean.status.SensorStatus;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.Curtain;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.dev.impl.OtherDevice;
import com.garlelin.serialport.dev.impl.Rotary;
import com.garlelin.serialport.dev.impl.Sensor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBApi {
    /**
     * Tagged with the class's simple name; in this class it is used only by the fallback branch of
     * getDeviceStates.
     */
    private static final Logger logger = XLog.tag(DBApi.class.getSimpleName()).build();

    /**
     * Replays stored status rows. A row is used only when its type is 2, its id resolves to a
     * device in DeviceStore, and that device's Device is non-null. Its JSON is then parsed into
     * the status class chosen by the device's runtime class and passed to notifyState. The
     * callback fires once after the loop, even when no row matched.
     */
    public static void getDeviceStates(IStateCallback stateCallback) {
        List<State> states = DBFactory.instance().getDaoSession().getStateDao().loadAll();
        for (State state : states) {
            // Rows with any other type are skipped entirely.
            if (state.getType() != 2) {
                continue;
            }
            IDevice iDevice = DeviceStore.instance().findIDeviceById(state.getStateId());
            if (iDevice != null) {
                Device device = iDevice.getDevice();
                if (device != null) {
                    // The instanceof chain picks the status class, and FloorHeating also uses
                    // ACStatus. Parse or notify exceptions in these branches are not caught here,
                    // so one of them ends the loop before the callback runs.
                    if (iDevice instanceof AirCondition) {
                        iDevice.notifyState(JSONObject.parseObject(state.getStatus(), ACStatus.class));
                    } else if (iDevice instanceof DoorPlate) {
                        iDevice.notifyState(JSONObject.parseObject(state.getStatus(), DoorPlateStatus.class));
                    } else if (iDevice instanceof Curtain) {
                        iDevice.notifyState(JSONObject.parseObject(state.getStatus(), CurtainStatus.class));
                    } else if (iDevice instanceof Key) {
                        // A key whose device code is exactly "k" is restored as plain BaseStatus,
                        // and every other key as KeyStatus. Because the literal comes first, a
                        // null device code takes the KeyStatus branch.
                        if ("k".equals(device.getDeviceCode())) {
                            iDevice.notifyState(JSONObject.parseObject(state.getStatus(), BaseStatus.class));
                        } else {
                            iDevice.notifyState(JSONObject.parseObject(state.getStatus(), KeyStatus.class));
                        }
                    } else if (iDevice instanceof Light) {
                        iDevice.notifyState(JSONObject.parseObject(state.getStatus(), LightStatus.class));
                    } else if (iDevice instanceof Sensor) {
                        iDevice.notifyState(JSONObject.parseObject(state.getStatus(), SensorStatus.class));
                    } else if (iDevice instanceof OtherDevice) {
                        iDevice.notifyState(JSONObject.parseObject(state.getStatus(), BaseStatus.class));
                    } else if (iDevice instanceof FloorHeating) {
                        iDevice.notifyState(JSONObject.parseObject(state.getStatus(), ACStatus.class));
                    } else if (iDevice instanceof Rotary) {
                        iDevice.notifyState(JSONObject.parseObject(state.getStatus(), RotaryStatus.class));
                    } else {
                        // Only this fallback branch catches and logs errors, so an unknown device
                        // type with bad JSON does not stop the remaining rows.
                        try {
                            iDevice.notifyState(JSONObject.parseObject(state.getStatus(), BaseStatus.class));
                        } catch (Exception e) {
                            logger.e(e);
                        }
                    }
                }
            }
        }
        // A null callback is allowed; the states are still pushed into the devices.
        if (stateCallback != null) {
            stateCallback.onState();
        }
    }

    /**
     * The version under "help" is updated only when the preference write reports success. This
     * keeps the recorded version from moving ahead of the stored text.
     */
    public static void saveHelp(String version, String help) {
        boolean put = SPHelper.instance().putData("help", help);
        if (put) {
            updateVersion("help", version);
        }
    }

    /**
     * Replaces every Group row with the light, air-condition and curtain groups from the response,
     * in that order. Null sublists are skipped, and a null datas returns before anything is
     * deleted. No version is recorded for groups.
     */
    public static void saveDeviceGroup(GroupResp.Datas datas) {
        if (datas == null) {
            return;
        }
        List<Group> groupBean = new ArrayList<>();
        if (datas.getLight() != null) {
            groupBean.addAll(datas.getLight());
        }
        if (datas.getAircondition() != null) {
            groupBean.addAll(datas.getAircondition());
        }
        if (datas.getCurtain() != null) {
            groupBean.addAll(datas.getCurtain());
        }
        // The delete runs even when all three sublists were null, which leaves the table empty.
        DBFactory.instance().getDaoSession().getGroupDao().deleteAll();
        DBFactory.instance().getDaoSession().getGroupDao().insertInTx(groupBean);
    }

    /**
     * As with the other list saves, a null list still clears the table and still records the
     * version, here under "red".
     */
    public static void saveIR(String version, List<RedCode> list) {
        DBFactory.instance().getDaoSession().getRedCodeDao().deleteAll();
        if (list != null) {
            DBFactory.instance().getDaoSession().getRedCodeDao().insertInTx(list);
        }
        updateVersion("red", version);
    }

    public static void saveLexicon(String version, List<Lexicon> list) {
        DBFactory.instance().getDaoSession().getLexiconDao().deleteAll();
        if (list != null) {
            DBFactory.instance().getDaoSession().getLexiconDao().insertInTx(list);
        }
        updateVersion("lexicon", version);
    }

    /**
     * Stored under the version key "sip"; getSipAddresses reads the same table back.
     */
    public static void saveSipAddresses(String version, List<SipAddress> list) {
        DBFactory.instance().getDaoSession().getSipAddressDao().deleteAll();
        if (list != null) {
            DBFactory.instance().getDaoSession().getSipAddressDao().insertInTx(list);
        }
        updateVersion("sip", version);
    }

    public static void saveParams(String version, List<Param> list) {
        DBFactory.instance().getDaoSession().getParamDao().deleteAll();
        if (list != null) {
            DBFactory.instance().getDaoSession().getParamDao().insertInTx(list);
        }
        updateVersion("param", version);
    }

    public static void saveHotspots(String version, List<Hotspot> list) {
        DBFactory.instance().getDaoSession().getHotspotDao().deleteAll();
        if (list != null) {
            DBFactory.instance().getDaoSession().getHotspotDao().insertInTx(list);
        }
        updateVersion("hotspot", version);
    }

    public static void saveModels(String version, List<Model> list) {
        DBFactory.instance().getDaoSession().getModelDao().deleteAll();
        if (list != null) {
            DBFactory.instance().getDaoSession().getModelDao().insertInTx(list);
        }
        updateVersion("model", version);
    }

    /**
     * The version key is "device". getDevices later reads this table together with the group
     * table.
     */
    public static void saveDevices(String version, List<Device> list) {
        DBFactory.instance().getDaoSession().getDeviceDao().deleteAll();
        if (list != null) {
            DBFactory.instance().getDaoSession().getDeviceDao().insertInTx(list);
        }
        updateVersion("device", version);
    }

    public static void saveModules(String version, List<Module> list) {
        DBFactory.instance().getDaoSession().getModuleDao().deleteAll();
        if (list != null) {
            DBFactory.instance().getDaoSession().getModuleDao().insertInTx(list);
        }
        updateVersion("module", version);
    }

    /**
     * Returns the whole table with both flags set to true; an empty table gives an empty list, not
     * a failure.
     */
    public static void getModels(IModelsCallback modelsCallback) {
        List<Model> models = DBFactory.instance().getDaoSession().getModelDao().loadAll();
        if (modelsCallback != null) {
            modelsCallback.onModels(true, true, models);
        }
    }

    /**
     * Sorts each stored Group into one of four lists by its type string and caches all four in
     * GroupStore before the callback gets the devices. Callback code can therefore read the groups
     * from GroupStore. For example, groups of types "light", "curtain" and "fan" give one light
     * group and one curtain group, and "fan" is dropped because no case matches it.
     */
    public static void getDevices(IDevicesCallback devicesCallback) {
        List<Device> devices = DBFactory.instance().getDaoSession().getDeviceDao().loadAll();
        List<Group> groups = DBFactory.instance().getDaoSession().getGroupDao().loadAll();
        List<Group> lightList = new ArrayList<>();
        List<Group> acList = new ArrayList<>();
        List<Group> curtainList = new ArrayList<>();
        List<Group> commonList = new ArrayList<>();
        for (Group group : groups) {
            switch (group.getType()) {
                case "light": {
                    lightList.add(group);
                    break;
                }
                case "aircondition": {
                    acList.add(group);
                    break;
                }
                case "curtain": {
                    curtainList.add(group);
                    break;
                }
                case "common_area_type": {
                    commonList.add(group);
                    break;
                }
            }
        }
        GroupStore.instance().cache(lightList, acList, curtainList, commonList);
        if (devicesCallback != null) {
            devicesCallback.onDevices(true, true, devices);
        }
    }

    public static void getModules(IModulesCallback modulesCallback) {
        List<Module> modules = DBFactory.instance().getDaoSession().getModuleDao().loadAll();
        if (modulesCallback != null) {
            modulesCallback.onModules(true, true, modules);
        }
    }

    /**
     * Copies the "welcomeWord" preference into ParamStore.welcomeWord, defaulting to an empty
     * string. Unlike most loaders, the callback is not null-checked, so it must be non-null.
     */
    public static void getWelcomeVoice(IWelcomeMusicCallback welcomeMusicCallback) {
        ParamStore.welcomeWord = SPHelper.instance().getData("welcomeWord", "");
        welcomeMusicCallback.onWelcomeMusic(true, true);
    }

    public static void getParams(IParamsCallback paramsCallback) {
        List<Param> params = DBFactory.instance().getDaoSession().getParamDao().loadAll();
        if (paramsCallback != null) {
            paramsCallback.onParams(true, true, params);
        }
    }

    public static void getSipAddresses(ISipAddressesCallback sipAddressesCallback) {
        List<SipAddress> sipAddresses = DBFactory.instance().getDaoSession().getSipAddressDao().loadAll();
        if (sipAddressesCallback != null) {
            sipAddressesCallback.onSipAddresses(true, true, sipAddresses);
        }
    }

    /**
     * Loads SIP connection settings into SysState statics. The stored address is split at ':'. For
     * example, "host:5060" gives ippbxAddress "host" and port 5060, while "host" alone leaves
     * SysState.port at its previous value. The callback must be non-null.
     */
    public static void getHKSip(IHkSipCallback sipCallback) {
        SysState.connectType = SPHelper.instance().getData("connectType", "");
        String ippbxAddress = SPHelper.instance().getData("ippbxAddress", "");
        // An empty or missing address leaves both SysState.ippbxAddress and SysState.port
        // unchanged.
        if (!TextUtils.isEmpty(ippbxAddress)) {
            String[] split = ippbxAddress.split(":");
            SysState.ippbxAddress = split[0];
            if (split.length > 1) {
                SysState.port = Integer.parseInt(split[1]);
            }
        }
        SysState.phoneNumber = SPHelper.instance().getData("phoneNumber", "");
        SysState.phonePassword = SPHelper.instance().getData("phonePassword", "");
        sipCallback.onHKSip(true, true);
    }

    public static void getHotspots(IHotspotsCallback hotspotsCallback) {
        List<Hotspot> hotspots = DBFactory.instance().getDaoSession().getHotspotDao().loadAll();
        if (hotspotsCallback != null) {
            hotspotsCallback.onHotspots(true, true, hotspots);
        }
    }

    /**
     * The first flag is false when no help text is stored, because the missing preference defaults
     * to an empty string, and true otherwise. The second flag is always true. The callback must be
     * non-null.
     */
    public static void getHelp(IHelpCallback helpCallback) {
        String helpJson = SPHelper.instance().getData("help", "");
        if (!TextUtils.isEmpty(helpJson)) {
            helpCallback.onHelp(true, true, helpJson);
        } else {
            helpCallback.onHelp(false, true, "");
        }
    }

    public static void getRedCode(IIRCallback irCallback) {
        List<RedCode> redCodes = DBFactory.instance().getDaoSession().getRedCodeDao().loadAll();
        if (irCallback != null) {
            irCallback.onIR(true, true, redCodes);
        }
    }

    public static void getLexicon(ILexiconCallback lexiconCallback) {
        List<Lexicon> lexicons = DBFactory.instance().getDaoSession().getLexiconDao().loadAll();
        if (lexiconCallback != null) {
            lexiconCallback.onLexicon(true, true, lexicons);
        }
    }

    /**
     * Writes one Version row with insertOrReplace. Callers pass fixed keys such as "red", "param"
     * or "module", and the value is the version string from the matching save.
     */
    public static void updateVersion(String key, String value) {
        Version version = new Version();
        version.setKey(key);
        version.setValue(value);
        DBFactory.instance().getDaoSession().getVersionDao().insertOrReplace(version);
    }

    /**
     * Folds every Version row into a map of key to value; if two rows share a key, the one loaded
     * later wins. For example, rows ("red","3") and ("device","7") give {red=3, device=7}.
     */
    public static void getVersion(IVersionCallback versionCallback) {
        List<Version> versions = DBFactory.instance().getDaoSession().getVersionDao().loadAll();
        HashMap<String, String> map = new HashMap<>();
        for (Version version : versions) {
            map.put(version.getKey(), version.getValue());
        }
        if (versionCallback != null) {
            versionCallback.onVersion(true, true, map);
        }
    }

    /**
     * This callback takes a single flag, unlike the other loaders. This class only reads alarms
     * and never writes them.
     */
    public static void getAlarms(IAlarmsCallback alarmsCallback) {
        List<Alarm> alarms = DBFactory.instance().getDaoSession().getAlarmDao().loadAll();
        if (alarmsCallback != null) {
            alarmsCallback.onAlarms(true, alarms);
        }
    }
}
