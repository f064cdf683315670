/*
 * Loads eleven keyed configuration data sets, either from the server or from the local database,
 * into the in-memory stores, and then builds and sends a self-check report. The start intent's
 * "type" extra picks the path. Version replies decide which keys go into httpList (fetch from the
 * server) and which go into dbList (read locally). done() issues one request at a time for the
 * head of a queue, HTTP first, and each callback removes its key and calls done() again. When both
 * queues are empty, the stores are processed, DALI groups and scenes are programmed on a pool
 * thread, and device states are queried; onState then reports, posts completion events and stops
 * the service. SysState.isLoadServiceRunning stops a second start from overlapping a run in
 * progress.
 */
package com.garlelin.control.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.control.bean.Help;
import com.garlelin.control.contants.Const;
import com.garlelin.control.event.DataRefreshEvent;
import com.garlelin.control.event.LoadDoneEvent;
import com.garlelin.control.event.SelfCheckEvent;
import com.garlelin.control.event.SelfCheckResultEvent;
import com.garlelin.control.handler.control.PollModuleHandler;
import com.garlelin.control.handler.data.DBApi;
import com.garlelin.control.handler.data.HttpApi;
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
import com.garlelin.control.store.HotspotStore;
import com.garlelin.control.store.IRStore;
import com.garlelin.control.store.LexiconStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.ModuleStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SipAddressStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.DBFactory;
import com.garlelin.db.entity.ControlDevice;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.DeviceParams;
import com.garlelin.db.entity.Hotspot;
import com.garlelin.db.entity.Lexicon;
import com.garlelin.db.entity.Model;
import com.garlelin.db.entity.ModelCmd;
import com.garlelin.db.entity.ModelOrder;
import com.garlelin.db.entity.Module;
import com.garlelin.db.entity.Param;
import com.garlelin.db.entity.RedCode;
import com.garlelin.db.entity.SipAddress;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.AppUtil;
import com.garlelin.sdk.utils.DateUtil;
import com.garlelin.sdk.utils.FileUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.sdk.utils.SPHelper;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.bean.status.DoorPlateStatus;
import com.garlelin.serialport.dev.IDevice;
import com.garlelin.serialport.dev.impl.DoorPlate;
import com.garlelin.serialport.dev.impl.Light;
import com.garlelin.serialport.module.IDali;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.base.BaseGarlelinModule;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The service is itself every data callback, so each DBApi or HttpApi request passes this and its
 * reply comes back to one of the on-methods below. Those methods share the queues, the version
 * maps and the report builder held in the fields.
 */
public class LoadService extends Service implements IVersionCallback, IModulesCallback, IDevicesCallback, IModelsCallback, IStateCallback, IWelcomeMusicCallback, IHkSipCallback
        , IHotspotsCallback, ISipAddressesCallback, IParamsCallback, IHelpCallback, ILexiconCallback, IIRCallback
{
    /**
     * Start mode read from the intent: 1 compares local and server versions and uploads a report,
     * 2 and 4 ask only the server for versions, and 3 or any other value loads everything from the
     * database. In onState, 1 also triggers the report, and 3 or 4 increment the stored restart
     * count.
     */
    private int type;
    //本地版本列表
    private HashMap<String, String> localVersions = new HashMap<>();
    //最新版本列表
    private HashMap<String, String> newVersions = new HashMap<>();
    //触发来源
    private String from = "cloud";
    /**
     * A report of '|'-separated entries. Each server callback appends a success or failure entry,
     * and onState appends module versions and system state before uploading it. It is reset only
     * when type is 1, which is also the only type whose report is uploaded.
     */
    private final StringBuilder sbResult = new StringBuilder();
    /**
     * Keys still to be fetched from the server. The head is the request done() sends next.
     * Callbacks remove their key by value, and a failed fetch moves the key to dbList so the
     * cached copy is used instead.
     */
    private final CopyOnWriteArrayList<String> httpList = new CopyOnWriteArrayList<>();
    /**
     * Keys still to be read from the database. done() serves this queue only once httpList is
     * empty, so local reads always come after every pending server fetch.
     */
    private final CopyOnWriteArrayList<String> dbList = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Entry point for a load run. Types 2 and 4 skip the local version query, so localVersions
     * keeps only what an earlier local reply stored in this instance, and it is empty in a fresh
     * one. An empty localVersions sends the server reply down the empty-room branch of onVersion,
     * which means a full server reload.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start that arrives while a run is active returns at once and leaves the queues alone.
        // The flag is cleared only in onDestroy, which follows the stopSelf call at the end of
        // onState.
        if (SysState.isLoadServiceRunning) {
            return super.onStartCommand(intent, flags, startId);
        }
        SysState.isLoadServiceRunning = true;
        //停止串口轮询
        SerialPortMaster.instance().stopLoop();
        // Both queues start empty, so done() acts only on keys that this run queues.
        httpList.clear();
        dbList.clear();
        // With a null intent, type and from keep their current values (0 and "cloud" in a new
        // instance), and type 0 selects the local load below.
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            // getStringExtra gives null when the extra is absent. Every check uses
            // "self".equals(from) or "cloud".equals(from), so a null value only suppresses the
            // progress events and the source-specific completion events.
            from = intent.getStringExtra("from");
        }
        // Progress messages are posted as SelfCheckResultEvent only when the run was triggered
        // with from equal to "self". This gate repeats throughout the file.
        if ("self".equals(from)) {
            SelfCheckResultEvent event = new SelfCheckResultEvent();
            event.setData("检查版本...");
            EventBus.getDefault().post(event);
        }
        //获取本地版本信息，远程版本信息
        if (type == 1) {
            // The report is reset here because this run's onState will upload it. DBApi.getVersion
            // replies through onVersion with isLocal true, and that reply then asks the server.
            sbResult.setLength(0);
            //查询本地版本
            DBApi.getVersion(this);
        } else if (type == 2) {
            //远程获取版本
            HttpApi.getVersion(this);
        } else if (type == 3) {
            //从本地加载数据
            getData(true);
        } else if (type == 4) {
            //网络获取版本
            HttpApi.getVersion(this);
        } else {
            // Any other type, including the default 0, loads every data set from the database with
            // no version check.
            getData(true);
        }
        // Returns the base class's result. The actual work continues later in the callbacks, after
        // this method has returned.
        return super.onStartCommand(intent, flags, startId);
    }

    //版本信息返回
    @Override
    public void onVersion(boolean success, boolean isLocal, HashMap<String, String> versions) {
        //本地版本
        if (isLocal) {
            // The local reply always moves on to the server query. If the local query failed,
            // localVersions keeps its previous contents, and if those are empty the server branch
            // treats the device as an empty room.
            if (success) {
                localVersions = versions;
            }
            HttpApi.getVersion(this);
        } else {
            if (success) {
                newVersions = versions;
                // Both room ids are read as strings. A missing key gives null, and
                // TextUtils.isEmpty treats a null or "" local id the same way.
                String localRoomId = localVersions.get("rcuRoomId");
                String httpRoomId = versions.get("rcuRoomId");
                // No local room id: the launcher config directory is deleted, the SysState
                // configuration caches are nulled, and all eleven keys are fetched from the server
                // through getData(false).
                if (TextUtils.isEmpty(localRoomId)) {
                    //房间ID不存在 本地是空版
                    FileUtil.deleteDirectory(new File(Const.LAUNCHER_CONFIG_DIR));
                    SysState.dispatchingInfo = null;
                    SysState.layoutConfig = null;
                    SysState.guestDemand = null;
                    SysState.airConfig = null;
                    SysState.lexiconDemands = null;
                    getData(false);
                } else if (httpRoomId == null) {
                    //服务端无roomId
                    DBFactory.instance().getDaoSession().getStateDao().deleteAll();
                    getData(true);
                } else {
                    // The room ids differ: this combines both resets above (config directory,
                    // SysState caches and stored states) and then does a full server reload.
                    if (!httpRoomId.equals(localRoomId)) {
                        FileUtil.deleteDirectory(new File(Const.LAUNCHER_CONFIG_DIR));
                        SysState.dispatchingInfo = null;
                        SysState.layoutConfig = null;
                        SysState.guestDemand = null;
                        SysState.airConfig = null;
                        SysState.lexiconDemands = null;
                        DBFactory.instance().getDaoSession().getStateDao().deleteAll();
                        getData(false);
                    } else {
                        //版本比较
                        Set<String> keys = newVersions.keySet();
                        // Same room: each key in the server map goes into exactly one queue. Keys
                        // the server does not send are never queued in this branch, and keys
                        // outside the switch, rcuRoomId among them, are skipped.
                        for (String key : keys) {
                            String version = versions.get(key);
                            String lv = localVersions.get(key);
                            // A key counts as up to date only if a local version exists and equals
                            // the server's. Example: local "7" and server "7" gives noUp true and
                            // a database read; a missing local version, or local "6" against "7",
                            // gives a server fetch.
                            boolean noUp = lv != null && lv.equals(version);
                            switch (key) {
                                case "device":
                                    if (noUp) {
                                        // An up-to-date key is read from the database, because the
                                        // stored copy already matches the server version.
                                        dbList.add("device");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("设备版本相同，无需更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    } else {
                                        // An outdated or missing key is fetched from the server,
                                        // and the matching callback saves the result with the new
                                        // version.
                                        httpList.add("device");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("设备版本不同，需要更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                    break;
                                case "model":
                                    if (noUp) {
                                        dbList.add("model");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("模式版本相同，无需更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    } else {
                                        httpList.add("model");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("模式版本不同，需要更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                    break;
                                case "param":
                                    if (noUp) {
                                        dbList.add("param");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("参数版本相同，无需更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    } else {
                                        httpList.add("param");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("参数版本不同，需要更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                    break;
                                case "sip":
                                    if (noUp) {
                                        dbList.add("sip");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("通讯录版本相同，无需更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    } else {
                                        httpList.add("sip");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("通讯录版本不同，需要更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                    break;
                                case "hotspot":
                                    if (noUp) {
                                        dbList.add("hotspot");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("热点版本相同，无需更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    } else {
                                        httpList.add("hotspot");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("热点版本不同，需要更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                    break;
                                case "welcome":
                                    if (noUp) {
                                        dbList.add("welcome");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("音频文件相同，无需更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    } else {
                                        httpList.add("welcome");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("音频文件不同，需要更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                    break;
                                case "module":
                                    if (noUp) {
                                        dbList.add("module");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("模块版本相同，无需更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    } else {
                                        httpList.add("module");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("模块版本不同，需要更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                    break;
                                case "help":
                                    if (noUp) {
                                        dbList.add("help");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("帮助版本相同，无需更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    } else {
                                        httpList.add("help");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("帮助版本不同，需要更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                    break;
                                case "lexicon":
                                    if (noUp) {
                                        dbList.add("lexicon");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("语音词库版本相同，无需更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    } else {
                                        httpList.add("lexicon");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("语音词库版本不同，需要更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                    break;
                                case "hk_sip":
                                    if (noUp) {
                                        dbList.add("hk_sip");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("SIP配置版本相同，无需更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    } else {
                                        httpList.add("hk_sip");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("SIP配置版本不同，需要更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                    break;
                                case "red":
                                    if (noUp) {
                                        dbList.add("red");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("红外码版本相同，无需更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    } else {
                                        httpList.add("red");
                                        if ("self".equals(from)) {
                                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                                            event.setData("红外码版本不同，需要更新");
                                            EventBus.getDefault().post(event);
                                        }
                                    }
                                    break;
                            }
                        }
                        // Starts the first queued request. If nothing was queued, done() finds
                        // both lists empty and finishes the run at once.
                        done();
                    }
                }
            } else {
                // The version request failed: the self-check shows an error entry, and every data
                // set is loaded from the database so the device still gets its last saved
                // configuration.
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("版本数据请求失败");
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
                getData(true);
            }
        }
    }

    //模块
    @Override
    public void onModules(boolean success, boolean isLocal, List<Module> modules) {
        // Local reply: the key is removed whether or not the read succeeded, so a failed read
        // leaves ModuleStore unchanged and the run still moves on.
        if (isLocal) {
            dbList.remove("module");
            if (success) {
                ModuleStore.instance().cache(modules);
            }
        } else {
            // Server reply: the key is removed first, so done() below never asks for modules again
            // unless the failure path re-queues the key in dbList.
            httpList.remove("module");
            if (success) {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("模块数据更新成功");
                    EventBus.getDefault().post(event);
                }
                sbResult.append("模块配置更新成功").append("|");
                ModuleStore.instance().cache(modules);
                // getData(false) queues "module" even when the server map has no module version,
                // so the version can be null here. Saving is then skipped while the cache still
                // takes the new list.
                String version = newVersions.get("module");
                if (version != null) {
                    // Saving under the server version means the next run's comparison finds the
                    // versions equal and reads this copy locally.
                    DBApi.saveModules(version, modules);
                }
            } else {
                //保底DB中Copy一个
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("模块数据更新失败");
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
                sbResult.append("模块配置更新失败").append("|");
                // Fallback: the key goes to the end of dbList. It is read from the database only
                // after every server fetch still in httpList, because done() checks httpList
                // first.
                dbList.add("module");
            }
        }
        // Each callback ends here, so the next queued request starts only after this one has been
        // handled. This keeps exactly one request outstanding at a time.
        done();
    }

    //设备
    @Override
    public void onDevices(boolean success, boolean isLocal, List<Device> devices) {
        // Same pattern as the modules callback. Local success fills DeviceStore, and server
        // success fills it and saves the list with the server version.
        if (isLocal) {
            dbList.remove("device");
            if (success) {
                DeviceStore.instance().cache(devices);
            }
        } else {
            httpList.remove("device");
            if (success) {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("设置数据更新成功");
                    EventBus.getDefault().post(event);
                }
                sbResult.append("设备配置更新成功").append("|");
                DeviceStore.instance().cache(devices);
                // The version is passed as read, and it is null when the server map had no
                // "device" entry (the getData(false) path).
                DBApi.saveDevices(newVersions.get("device"), devices);
            } else {
                //保底用DB中的Copy一个
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("设置数据更新失败");
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
                sbResult.append("设备配置更新失败").append("|");
                // On a failed fetch, the saved device list is read later from the database as the
                // fallback.
                dbList.add("device");
            }
        }
        done();
    }

    //模式
    @Override
    public void onModels(boolean success, boolean isLocal, List<Model> models) {
        // Model lists follow the same flow. The cached models are processed by ModelStore.deal()
        // in done() and then drive the DALI scene setup.
        if (isLocal) {
            dbList.remove("model");
            if (success) {
                ModelStore.instance().cache(models);
            }
        } else {
            httpList.remove("model");
            if (success) {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("模式数据更新成功");
                    EventBus.getDefault().post(event);
                }
                sbResult.append("模式配置更新成功").append("|");
                ModelStore.instance().cache(models);
                DBApi.saveModels(newVersions.get("model"), models);
            } else {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("模式数据更新失败");
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
                sbResult.append("模式配置更新失败").append("|");
                dbList.add("model");
            }
        }
        done();
    }

    //参数
    @Override
    public void onParams(boolean success, boolean isLocal, List<Param> params) {
        // Parameter lists follow the same flow, caching into ParamStore and saving under the
        // "param" version.
        if (isLocal) {
            dbList.remove("param");
            if (success) {
                ParamStore.instance().cache(params);
            }
        } else {
            httpList.remove("param");
            if (success) {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("参数数据更新成功");
                    EventBus.getDefault().post(event);
                }
                sbResult.append("参数配置更新成功").append("|");
                ParamStore.instance().cache(params);
                DBApi.saveParams(newVersions.get("param"), params);
            } else {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("参数数据更新失败");
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
                sbResult.append("参数配置更新失败").append("|");
                dbList.add("param");
            }
        }
        done();
    }

    //通讯录
    @Override
    public void onSipAddresses(boolean success, boolean isLocal, List<SipAddress> sipAddresses) {
        // SIP address book lists use the key "sip"; the separate SIP configuration uses "hk_sip".
        if (isLocal) {
            dbList.remove("sip");
            if (success) {
                SipAddressStore.instance().cache(sipAddresses);
            }
        } else {
            httpList.remove("sip");
            if (success) {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("通讯录数据更新成功");
                    EventBus.getDefault().post(event);
                }
                sbResult.append("通讯录配置更新成功").append("|");
                SipAddressStore.instance().cache(sipAddresses);
                DBApi.saveSipAddresses(newVersions.get("sip"), sipAddresses);
            } else {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("通讯录数据更新失败");
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
                sbResult.append("通讯录配置更新失败").append("|");
                dbList.add("sip");
            }
        }
        done();
    }

    //HotSpot
    @Override
    public void onHotspots(boolean success, boolean isLocal, List<Hotspot> hotspots) {
        // Hotspot lists follow the same flow, caching into HotspotStore.
        if (isLocal) {
            dbList.remove("hotspot");
            if (success) {
                HotspotStore.instance().cache(hotspots);
            }
        } else {
            httpList.remove("hotspot");
            if (success) {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("热点数据更新成功");
                    EventBus.getDefault().post(event);
                }
                sbResult.append("热点配置更新成功").append("|");
                HotspotStore.instance().cache(hotspots);
                DBApi.saveHotspots(newVersions.get("hotspot"), hotspots);
            } else {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("热点数据更新失败");
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
                sbResult.append("热点配置更新失败").append("|");
                dbList.add("hotspot");
            }
        }
        done();
    }

    //帮助
    @Override
    public void onHelp(boolean success, boolean isLocal, String help) {
        // Help content arrives as a JSON string. fastjson parses it into Help, and its text and
        // video are put in the static ParamStore fields rather than in a store cache.
        if (isLocal) {
            dbList.remove("help");
            if (success) {
                Help helpBean = JSONObject.parseObject(help, Help.class);
                ParamStore.helpText = helpBean.getText();
                ParamStore.helpVideoUrl = helpBean.getVideo();
            }
        } else {
            httpList.remove("help");
            if (success) {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("帮助数据更新成功");
                    EventBus.getDefault().post(event);
                }
                sbResult.append("帮助配置更新成功").append("|");
                // The raw JSON string, not the parsed bean, is what gets saved, so a later local
                // read hands the same text back to this method to be parsed again.
                Help helpBean = JSONObject.parseObject(help, Help.class);
                ParamStore.helpText = helpBean.getText();
                ParamStore.helpVideoUrl = helpBean.getVideo();
                DBApi.saveHelp(newVersions.get("help"), help);
            } else {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("帮助数据更新失败");
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
                sbResult.append("帮助配置更新失败").append("|");
                dbList.add("help");
            }
        }
        done();
    }

    //Http声音文件
    @Override
    public void onWelcomeMusic(boolean success, boolean isLocal) {
        // This callback carries no data. A local reply only logs and removes the key, so nothing
        // is cached for the welcome audio.
        if (isLocal) {
            Log.d("LoadService", "local welcome music");
            dbList.remove("welcome");
        } else {
            httpList.remove("welcome");
            // On success, only the "welcome" version is recorded through DBApi.updateVersion, so
            // the next comparison treats the audio as current.
            if (success) {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("音频数据更新成功");
                    EventBus.getDefault().post(event);
                }
                sbResult.append("音频配置更新成功").append("|");
                DBApi.updateVersion("welcome", newVersions.get("welcome"));
            } else {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("音频数据更新失败");
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
                sbResult.append("音频配置更新失败").append("|");
                // On failure, a local read is queued, and its reply only logs and removes the key.
                dbList.add("welcome");
            }
        }
        done();
    }

    //Http 语音词库
    @Override
    public void onLexicon(boolean success, boolean isLocal, List<Lexicon> lexicons) {
        // Lexicon entries are cached into LexiconStore. The report entry for them is appended to
        // sbResult under its own label.
        if (isLocal) {
            dbList.remove("lexicon");
            if (success) {
                LexiconStore.instance().cache(lexicons);
            }
        } else {
            httpList.remove("lexicon");
            if (success) {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("语音词库数据更新成功");
                    EventBus.getDefault().post(event);
                }
                sbResult.append("词库配置更新成功").append("|");
                LexiconStore.instance().cache(lexicons);
                DBApi.saveLexicon(newVersions.get("lexicon"), lexicons);
            } else {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("语音词库数据更新失败");
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
                sbResult.append("词库配置更新失败").append("|");
                dbList.add("lexicon");
            }
        }
        done();
    }

    //SIP
    @Override
    public void onHKSip(boolean success, boolean isLocal) {
        // Works like the welcome audio: there is no payload, a local reply only removes the key,
        // and server success records the "hk_sip" version.
        if (isLocal) {
            dbList.remove("hk_sip");
        } else {
            httpList.remove("hk_sip");
            if (success) {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("SIP配置数据更新成功");
                    EventBus.getDefault().post(event);
                }
                sbResult.append("SIP配置更新成功").append("|");
                DBApi.updateVersion("hk_sip", newVersions.get("hk_sip"));
            } else {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("SIP配置数据更新失败");
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
                sbResult.append("SIP配置更新失败").append("|");
                dbList.add("hk_sip");
            }
        }
        done();
    }

    //IR
    @Override
    public void onIR(boolean success, boolean isLocal, List<RedCode> redCodes) {
        // IR codes use the key "red". done() reads them locally through DBApi.getRedCode and
        // fetches them through HttpApi.getIR.
        if (isLocal) {
            dbList.remove("red");
            if (success) {
                IRStore.instance().cache(redCodes);
            }
        } else {
            httpList.remove("red");
            if (success) {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("红外码数据更新成功");
                    EventBus.getDefault().post(event);
                }
                sbResult.append("红外码值配置更新成功").append("|");
                IRStore.instance().cache(redCodes);
                DBApi.saveIR(newVersions.get("red"), redCodes);
            } else {
                if ("self".equals(from)) {
                    SelfCheckResultEvent event = new SelfCheckResultEvent();
                    event.setData("红外码数据更新失败");
                    event.setError(true);
                    EventBus.getDefault().post(event);
                }
                sbResult.append("红外码值配置更新失败").append("|");
                dbList.add("red");
            }
        }
        done();
    }

    /**
     * Reached from DBApi.getDeviceStates, which done() calls once both queues are empty. This is
     * the last step of a run and ends with stopSelf.
     */
    @Override
    public void onState() {
        //门牌状态获取
        List<DoorPlate> doorPlates = DeviceStore.instance().getDoorplates();
        // Only the first door plate is used. A null status leaves the SysState do-not-disturb,
        // sweep, hold-on and check flags as they were.
        if (!doorPlates.isEmpty()) {
            DoorPlateStatus status = doorPlates.get(0).getState();
            if (status != null) {
                SysState.isDnd = status.isDND();
                SysState.isSweep = status.isSweep();
                SysState.isHoldOn = status.isHoldOn();
                SysState.isCheck = status.isCheck();
            }
        }
        // The report is built and sent to HttpApi.checkResult on a pool thread, with from passed
        // along. This work can therefore still be running after stopSelf below, and it appends to
        // the same sbResult.
        if (type == 1) {
            //汇总自检结果并上传
            GlobalThreadPool.getPool().execute(() -> {
                // Each module entry gives one "name：version" line. Modules that have no Module
                // record are skipped, so they leave no line in the report.
                for (Map.Entry<String, BaseGarlelinModule> entry : ModuleStore.instance().getGarlelinModules().entrySet()) {
                    BaseGarlelinModule mod = entry.getValue();
                    String softwareVersion = mod.getSoftwareVersion();
                    Module module = mod.getModule();
                    if (module == null) {
                        continue;
                    }
                    String md = module.getModuleName();
                    String s = md + "：" + softwareVersion;
                    if ("self".equals(from)) {
                        // A line that contains the words for offline or failure is posted as an
                        // error item in the self-check list; any other line is posted as a normal
                        // item.
                        if (!TextUtils.isEmpty(s) && !s.contains("离线") && !s.contains("失败")) {
                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                            event.setData(s);
                            EventBus.getDefault().post(event);
                        } else {
                            SelfCheckResultEvent event = new SelfCheckResultEvent();
                            event.setData(s);
                            event.setError(true);
                            EventBus.getDefault().post(event);
                        }
                    }
                    // Module lines are added to the uploaded report no matter what the trigger
                    // source was; only the events above depend on from.
                    sbResult.append(s).append("|");
                }
                sbResult.append("固件版本：").append(AndroidUtil.getAndroidCustomVersion()).append("|");
                sbResult.append("IOT版本：").append(AppUtil.getVersionName("com.garlelin.housekeeper.iot")).append("|");
                sbResult.append("Launcher版本：").append(AppUtil.getVersionName(AppUtil.getPackageName())).append("|");
                sbResult.append("AI语音版本：").append(AppUtil.getVersionName("com.garlelin.aispeech")).append("|");
                sbResult.append("SIP版本：").append(AppUtil.getVersionName("com.garlelin.pjsip")).append("|");
                if (!SysState.isPublicArea) {
                    // Sentinel values are replaced by text: a temperature of exactly -99.0 or a
                    // humidity of exactly 0.0 is written as abnormal instead of as a number. Both
                    // lines are left out in a public area.
                    sbResult.append("室温：").append(SysState.tem == -99.0F ? "温度异常" : SysState.tem).append("|");
                    sbResult.append("湿度：").append(SysState.hum == 0.0F ? "湿度异常" : SysState.hum).append("|");
                }
                sbResult.append("MQTT状态：").append(SysState.mqttIsOk).append("|");
                if (!SysState.isMaster) {
                    sbResult.append("主机DeviceName：").append(SysState.masterDeviceName).append("|");
                }
                // Each known SIP state code, 0, 1 and -1 through -5, maps to one status text. Any
                // other value adds no SIP line at all.
                if (SysState.sipState == 0) {
                    sbResult.append("SIP状态：").append("未注册").append("|");
                } else if (SysState.sipState == 1) {
                    sbResult.append("SIP状态：").append("正常").append("|");
                } else if (SysState.sipState == -1) {
                    sbResult.append("SIP状态：").append("连接异常").append("|");
                } else if (SysState.sipState == -2) {
                    sbResult.append("SIP状态：").append("未安装").append("|");
                } else if (SysState.sipState == -3) {
                    sbResult.append("SIP状态").append("注册失败").append("|");
                } else if (SysState.sipState == -4) {
                    sbResult.append("SIP状态：").append("配置错误").append("|");
                } else if (SysState.sipState == -5) {
                    sbResult.append("SIP状态：").append("连接断开").append("|");
                }
                // An expireDay of "permanent" is written as permanent; otherwise
                // expireDateTimeStamp is formatted to the minute.
                sbResult.append("授权日期：").append("permanent".equals(SysState.expireDay) ? "永久" : DateUtil.format(SysState.expireDateTimeStamp, "yyyy-MM-dd HH:mm")).append("|");
                sbResult.append("是否入住：").append(SysState.isPowerOn).append("|");
                if (SysState.haveRealDM) {
                    // A trigger timestamp of 0 is written as empty text, and the line appears only
                    // when SysState.haveRealDM is set.
                    String timeStamp = SysState.lastDMTriggerTimeStamp == 0 ? "" : DateUtil.format(SysState.lastDMTriggerTimeStamp, "yyyy-MM-dd HH:mm:ss");
                    sbResult.append("门磁最近触发时间：").append(timeStamp).append("|");
                }
                // The card error count is added only when the no-card flag is present and false. A
                // null flag adds nothing.
                if (ParamStore.getIsNoCard() != null && !ParamStore.getIsNoCard()) {
                    sbResult.append("读卡错误次数：").append(PollModuleHandler.instance().getCardErrorAllTimes()).append("|");
                }
                //上传
                HttpApi.checkResult(sbResult.toString(), from);
            });
        }
        //通知自检结果
        if ("self".equals(from)) {
            // Self-triggered runs end their progress list with a completion item, and
            // cloud-triggered runs post SelfCheckEvent with "end". Every run then posts
            // LoadDoneEvent.
            SelfCheckResultEvent event = new SelfCheckResultEvent();
            event.setData("自检完成");
            EventBus.getDefault().post(event);
        } else if ("cloud".equals(from)) {
            SelfCheckEvent event = new SelfCheckEvent();
            event.setData("end");
            EventBus.getDefault().post(event);
        }
        LoadDoneEvent event = new LoadDoneEvent();
        EventBus.getDefault().post(event);
        // 重启计数
        if (type == 3 || type == 4) {
            // For types 3 and 4 the persisted counter goes up by one each run; for example, a
            // stored 2 becomes 3. Every other type removes the key, so the next count starts again
            // from 0.
            int count = SPHelper.instance().getData("restartCount", 0);
            count++;
            SPHelper.instance().putData("restartCount", count);
        } else {
            SPHelper.instance().remove("restartCount");
        }
        // 还原标识变量
        stopSelf();
    }

    /**
     * Queues all eleven keys into one list in a fixed order, module first and red last. done()
     * then processes them one by one in that order.
     */
    private void getData(boolean isLocal) {
        // A full server reload only happens from the reset branches of onVersion, so the
        // self-check states that everything will be updated.
        if ("self".equals(from) && !isLocal) {
            SelfCheckResultEvent event = new SelfCheckResultEvent();
            event.setData("版本完全不同，需全部更新");
            EventBus.getDefault().post(event);
        }
        if (isLocal) {
            dbList.add("module");
            dbList.add("device");
            dbList.add("model");
            dbList.add("param");
            dbList.add("hotspot");
            dbList.add("sip");
            dbList.add("help");
            dbList.add("welcome");
            dbList.add("lexicon");
            dbList.add("hk_sip");
            dbList.add("red");
        } else {
            httpList.add("module");
            httpList.add("device");
            httpList.add("model");
            httpList.add("param");
            httpList.add("hotspot");
            httpList.add("sip");
            httpList.add("help");
            httpList.add("welcome");
            httpList.add("lexicon");
            httpList.add("hk_sip");
            httpList.add("red");
        }
        // Starts the first request of the freshly filled queue.
        done();
    }

    /**
     * Drives the run. If work remains, it sends the request for the head of httpList, or of dbList
     * once httpList is empty. Once both are empty, it finalises the stores and moves on to onState
     * by way of the device-state query.
     */
    private void done() {
        // Finalising happens only after the last callback has removed its key. ModuleStore,
        // DeviceStore and ModelStore are processed in that order on this thread, before the DALI
        // task below is submitted.
        if (httpList.isEmpty() && dbList.isEmpty()) {
            //解析模块
            ModuleStore.instance().deal();
            //解析设备
            DeviceStore.instance().deal();
            //解析模式
            ModelStore.instance().deal();
            //获取Dali分组信息
            GlobalThreadPool.getPool().execute(() -> {
                // Programs DALI groups. Each group device needs a DeviceParams with a non-empty
                // member list and at least one ControlDevice, whose first entry gives the group
                // code and the module code.
                HashMap<String, IDevice> groupDalis = DeviceStore.instance().getGroupDalis();
                if (!groupDalis.isEmpty()) {
                    Collection<IDevice> values = groupDalis.values();
                    for (IDevice dali : values) {
                        Device daliDevice = dali.getDevice();
                        if (daliDevice == null) {
                            continue;
                        }
                        DeviceParams params = daliDevice.getDeviceParams();
                        //获取自生的分组号
                        List<ControlDevice> controlDevices = daliDevice.getControlDevices();
                        if (controlDevices == null || controlDevices.isEmpty()) {
                            continue;
                        }
                        ControlDevice controlDevice = controlDevices.get(0);
                        String code = controlDevice.getCode();
                        if (params == null) {
                            continue;
                        }
                        String groupMember = params.getGroupMember();
                        if (TextUtils.isEmpty(groupMember)) {
                            continue;
                        }
                        int myGroupId;
                        // The code is parsed as an integer, and an unparsable code becomes -1.
                        // Codes below 64 are skipped, so -1 or "12" is skipped, while "70" passes
                        // and becomes group 6 after the subtraction below.
                        try {
                            myGroupId = Integer.parseInt(code);
                        } catch (Exception e) {
                            myGroupId = -1;
                        }
                        if (myGroupId < 64) {
                            continue;
                        }
                        String moduleCode = controlDevice.getModuleCode();
                        IModule module = ModuleStore.instance().findIModule(moduleCode);
                        // The group is programmed only if the module found for moduleCode is an
                        // IDali. For any other module, or none, the device is skipped.
                        if (module instanceof IDali) {
                            IDali idali = (IDali) module;
                            //初始化 踢设备
                            myGroupId -= 64;
                            idali.lightExitGroup(0xff, myGroupId);
                            // Members are comma-separated ids: "3,5,x" adds 3 and 5, and "x"
                            // parses to -1 and is skipped. An id with spaces, such as " 5", also
                            // fails Integer.parseInt and is skipped.
                            String[] detailIds = groupMember.split(",");
                            for (String id : detailIds) {
                                int idInt;
                                try {
                                    idInt = Integer.parseInt(id);
                                } catch (Exception e) {
                                    idInt = -1;
                                }
                                if (idInt >= 0) {
                                    idali.lightAddInGroup(idInt, myGroupId);
                                }
                            }
                        }
                    }
                }
                //组建情景
                List<Model> tempModels = ModelStore.instance().getDaliSceneModels();
                // Programs DALI scenes. Each model from getDaliSceneModels uses its index as the
                // scene id.
                if (tempModels != null && !tempModels.isEmpty()) {
                    for (Model model : tempModels) {
                        int sceneId = model.getIndex();
                        //初始化 踢设备
                        HashSet<IDali> idaliModules = ModuleStore.instance().getIDaliModules();
                        // lightExitScene is sent for this scene to every IDali module, not only to
                        // modules that the scene's commands use. This happens before any light is
                        // added to the scene.
                        if (idaliModules != null && !idaliModules.isEmpty()) {
                            for (IDali idali : idaliModules) {
                                idali.lightExitScene(0xff, sceneId);
                            }
                        }
                        //添加设备
                        List<ModelCmd> modelCmds = model.getModelCmds();
                        if (modelCmds != null && !modelCmds.isEmpty()) {
                            for (ModelCmd cmd : modelCmds) {
                                ModelOrder modelCmdOrder = cmd.getModelCmdOrder();
                                String interfaceCode = modelCmdOrder.getInterfaceCode();
                                // Only commands whose interface code is "dali" or "dali_group" add
                                // lights. Every other command in the scene is skipped.
                                if (!"dali".equals(interfaceCode) && !"dali_group".equals(interfaceCode)) {
                                    continue;
                                }
                                // The light is found by the command's device id. The first
                                // ControlDevice of its Device supplies the module code and a short
                                // address, and an unparsable or negative address is skipped.
                                Light light = DeviceStore.instance().getLightById(modelCmdOrder.getDeviceId());
                                if (light == null) {
                                    continue;
                                }
                                Device device = light.getDevice();
                                if (device == null) {
                                    continue;
                                }
                                List<ControlDevice> richDevices = device.getControlDevices();
                                if (richDevices == null || richDevices.isEmpty()) {
                                    continue;
                                }
                                ControlDevice controlDevice = richDevices.get(0);
                                String moduleCode = controlDevice.getModuleCode();
                                String code = controlDevice.getCode();
                                int shortAddress;
                                try {
                                    shortAddress = Integer.parseInt(code);
                                } catch (Exception e) {
                                    shortAddress = -1;
                                }
                                if (shortAddress < 0) {
                                    continue;
                                }
                                IModule module = ModuleStore.instance().findIModule(moduleCode);
                                if (module instanceof IDali) {
                                    IDali idali = (IDali) module;
                                    // Each of the six levels is taken from the command's JSON
                                    // params, and a missing key becomes -1 and then 0xff. Example:
                                    // {"per":80,"red":200} gives per 80, red 200, and 0xff for
                                    // green, blue, white and colorPer. An explicit -1 is also
                                    // turned into 0xff.
                                    JSONObject params = JSONObject.parseObject(cmd.getParams());
                                    int per = params.containsKey("per") ? params.getIntValue("per") : -1;
                                    int white = params.containsKey("white") ? params.getIntValue("white") : -1;
                                    int red = params.containsKey("red") ? params.getIntValue("red") : -1;
                                    int green = params.containsKey("green") ? params.getIntValue("green") : -1;
                                    int blue = params.containsKey("blue") ? params.getIntValue("blue") : -1;
                                    int colorPer = params.containsKey("colorper") ? params.getIntValue("colorper") : -1;
                                    per = per == -1 ? 0xff : per;
                                    red = red == -1 ? 0xff : red;
                                    green = green == -1 ? 0xff : green;
                                    blue = blue == -1 ? 0xff : blue;
                                    white = white == -1 ? 0xff : white;
                                    colorPer = colorPer == -1 ? 0xff : colorPer;
                                    idali.lightAddInScene(shortAddress, sceneId, per, red, green, blue, white, colorPer);
                                }
                            }
                        }
                    }
                }
            });
            //更新房间ID的版本
            if (newVersions != null && !newVersions.isEmpty()) {
                // The room id version is stored only when a server version map arrived in this
                // instance. Writing it after every data set has been handled lets the next run's
                // room comparison match. If the map lacked rcuRoomId, null is passed.
                DBApi.updateVersion("rcuRoomId", newVersions.get("rcuRoomId"));
            }
            //通知更新
            DataRefreshEvent event = new DataRefreshEvent();
            // DataRefreshEvent is posted once the stores are processed, while the DALI task may
            // still be running. DBApi.getDeviceStates then replies through onState.
            EventBus.getDefault().post(event);
            //查询设备状态
            DBApi.getDeviceStates(this);
        } else {
            // Each key stays in its list until its callback removes it, and every callback calls
            // done() exactly once. So exactly one data request is outstanding at any moment, and
            // the HTTP queue always drains first.
            if (!httpList.isEmpty()) {
                switch (httpList.get(0)) {
                    case "module":
                        HttpApi.getModulesWithWeight(this);
                        break;
                    case "device":
                        HttpApi.getDevices(this);
                        break;
                    case "model":
                        HttpApi.getModels(this);
                        break;
                    case "param":
                        HttpApi.getParams(this);
                        break;
                    case "hotspot":
                        HttpApi.getHotspots(this);
                        break;
                    case "sip":
                        HttpApi.getSipAddresses(this);
                        break;
                    case "help":
                        HttpApi.getHelp(this);
                        break;
                    case "welcome":
                        HttpApi.getWelcomeVoice(this);
                        break;
                    case "lexicon":
                        HttpApi.getLexicon(this);
                        break;
                    case "hk_sip":
                        HttpApi.getHKSip(this);
                        break;
                    case "red":
                        HttpApi.getIR(this);
                        break;
                }
            } else if (!dbList.isEmpty()) {
                // Local reads run only once no server fetch is pending, and that includes keys
                // moved here after a failed fetch.
                switch (dbList.get(0)) {
                    case "module":
                        DBApi.getModules(this);
                        break;
                    case "device":
                        DBApi.getDevices(this);
                        break;
                    case "model":
                        DBApi.getModels(this);
                        break;
                    case "param":
                        DBApi.getParams(this);
                        break;
                    case "hotspot":
                        DBApi.getHotspots(this);
                        break;
                    case "sip":
                        DBApi.getSipAddresses(this);
                        break;
                    case "help":
                        DBApi.getHelp(this);
                        break;
                    case "welcome":
                        DBApi.getWelcomeVoice(this);
                        break;
                    case "lexicon":
                        DBApi.getLexicon(this);
                        break;
                    case "hk_sip":
                        DBApi.getHKSip(this);
                        break;
                    case "red":
                        DBApi.getRedCode(this);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the flag lets the next onStartCommand begin a new run. stopSelf at the end of
        // onState leads here.
        SysState.isLoadServiceRunning = false;
        super.onDestroy();
    }

    /**
     * The service cannot be bound and is used only through startService intents, so this returns
     * null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
