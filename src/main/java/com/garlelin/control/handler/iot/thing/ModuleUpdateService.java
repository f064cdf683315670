/*
 * Runs remote firmware upgrades for serial-bus modules. A JSON control order is parsed and the
 * module list is fetched through HttpApi. Each eligible module's BIN file is downloaded and
 * MD5-checked, then flashed over the serial port by upgrade, and the collected results are posted
 * back under the order id. upgradeModule handles every listed module and reports a JSON array of
 * ModuleUpgradeResult. assignUpgradeModule handles only the comma-separated module codes in the
 * order content and reports a text summary plus an overall status. Both count outstanding modules
 * in the shared static pendingCount and report once it reaches zero.
 */
package com.garlelin.control.handler.iot.thing;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.contants.Const;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.iot.bean.IotControlBean;
import com.garlelin.control.handler.iot.bean.ModuleUpgradeResult;
import com.garlelin.control.store.ModuleStore;
import com.garlelin.db.entity.Module;
import com.garlelin.sdk.utils.FileUtil;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.module.base.BaseGarlelinModule;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.download.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds no instance state: all entry points are static and use the static fields pendingCount and
 * updateModuleTag.
 */
public class ModuleUpdateService {
    private final static Logger logger = XLog.tag("ModuleUpdateService").build();

    /**
     * Upgrades every module returned by HttpApi.getModules. An interim message is sent first, and
     * the final callback carries the results list as JSON, or an error text when the module list
     * cannot be fetched.
     */
    public static void upgradeModule(String json) {
        // Synchronized so that results added by the loop and by the download callbacks all go
        // through one lock.
        List<ModuleUpgradeResult> moduleUpgradeResults = Collections.synchronizedList(new ArrayList<>());
        IotControlBean ctrlBean = JSONObject.parseObject(json, IotControlBean.class);
        IotControlBean.ParamsBean controlParams = ctrlBean.getParams();

        HttpApi.callbackResult(controlParams.getOrderId(), "正在升级中...");
        HttpApi.getModules((success, isLocal, data) -> {
            if (!success) {
                HttpApi.callbackResult(controlParams.getOrderId(), "error:模块数据获取失败");
                return;
            }
            // An empty list is reported with the same error text as a failed fetch, and nothing is
            // started.
            if (data == null || data.isEmpty()) {
                HttpApi.callbackResult(controlParams.getOrderId(), "error:模块数据获取失败");
                return;
            }
            // pendingCount starts at the module count, and every path below (skipped type, version
            // check, download finish or failure) decrements it once. For example, with 3 modules,
            // one of an unsupported type and two downloaded, it goes 3, then 2 during the loop,
            // then 0 once both callbacks finish.
            pendingCount.set(data.size());
                for (Module module : data) {
                    String moduleType = module.getModuleType();
                    // Only these module types are upgraded; any other type gets a state 0
                    // not-found result with no RS-485 address set.
                    if (!"强电模块".equals(moduleType)
                            && !"弱电模块".equals(moduleType)
                            && !"ACT_20R".equals(moduleType)
                            && !"ACT_05R".equals(moduleType)
                            && !"Sensor_Garlelin".equals(moduleType)
                            && !"红外模块".equals(moduleType)
                            && !"ACT_08R12P".equals(moduleType)) {
                        ModuleUpgradeResult upgradeResult1 = new ModuleUpgradeResult();
                        upgradeResult1.setState(0);
                        upgradeResult1.setResult("未找到对应模块");
                        moduleUpgradeResults.add(upgradeResult1);
                        pendingCount.decrementAndGet();
                        continue;
                    }
                    String fileUrl = module.getFileUrl();
                    String addr = module.getRs485Address();
                    String modelCode = module.getModuleCode();
                    String softVersion = module.getSoftVersion();
                    String hardwareVersion = module.getHardwareVersion();
                    // The live module object is looked up by module code in ModuleStore; it
                    // supplies the installed versions and carries out the serial OTA commands.
                    BaseGarlelinModule findModule = ModuleStore.instance().findGarlelinModuleByCode(modelCode);
                    ModuleUpgradeResult upgradeResult = new ModuleUpgradeResult();
                    upgradeResult.setAddress485(addr);
                    if (findModule == null) {
                        upgradeResult.setState(0);
                        upgradeResult.setResult("未找到对应模块");
                        moduleUpgradeResults.add(upgradeResult);
                        pendingCount.decrementAndGet();
                        continue;
                    }
                    String modelSoft = findModule.getSoftwareVersion();
                    String modelHardware = findModule.getHardwareVersion();
                    // State -98 marks an identical software version, which is treated as nothing
                    // to do. It is checked before hardware, so a module with the same software but
                    // different hardware reports -98, not -99.
                    if (modelSoft.equals(softVersion)) {
                        upgradeResult.setState(-98);
                        upgradeResult.setResult("软件版本相同");
                        moduleUpgradeResults.add(upgradeResult);
                        pendingCount.decrementAndGet();
                        continue;
                    }
                    // Flashing goes ahead only when the module's hardware version equals the one
                    // in the record; a mismatch gives state -99.
                    if (!modelHardware.equals(hardwareVersion)) {
                        upgradeResult.setState(-99);
                        upgradeResult.setResult("硬件版本不匹配");
                        moduleUpgradeResults.add(upgradeResult);
                        pendingCount.decrementAndGet();
                        continue;
                    }
                    // The download URL is the fixed server prefix plus the record's file URL, and
                    // the file is saved under Const.LAUNCHER_BIN_DIR; onFinish receives the saved
                    // path.
                    Kalle.Download.get("https://rcu.example/rcucloud" + fileUrl)
                            .directory(Const.LAUNCHER_BIN_DIR)
                            .perform(new Callback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFinish(String path) {
                                    String md5 = module.getMd5();
                                    StringBuilder temp = new StringBuilder();
                                    String binMD5 = FileUtil.file2MD5(new File(path));
                                    // The expected MD5 from the record is left-padded with zeros
                                    // to 32 characters, e.g. a 30-character value gets "00" in
                                    // front. A shorter stored value is thus compared as if its
                                    // leading zeros were present, and the comparison with
                                    // file2MD5's output is case-sensitive.
                                    int length1 = md5.length();
                                    if (length1 < 32) {
                                        int length2 = 32 - length1;
                                        for (int i = 0; i < length2; i++) {
                                            temp.append("0");
                                        }
                                    }
                                    String mtMD5 = temp.append(md5).toString();
                                    if (binMD5.equals(mtMD5)) {
                                        // Only a matching checksum leads to flashing; upgrade's
                                        // state (1 on success, negative on failure) and message
                                        // are copied into the result.
                                        StateMsg stateMsg = upgrade(findModule, new File(path));
                                        upgradeResult.setState(stateMsg.getState());
                                        upgradeResult.setResult(stateMsg.getMsg());
                                    } else {
                                        upgradeResult.setState(0);
                                        upgradeResult.setResult("请检查MD5值");
                                    }
                                    moduleUpgradeResults.add(upgradeResult);
                                    pendingCount.decrementAndGet();
                                    // The downloaded file is deleted after its result is recorded,
                                    // whether or not flashing happened.
                                    FileUtil.deleteFile(path);
                                }

                                @Override
                                public void onException(Exception e) {
                                    // A failed download still yields one result and one decrement,
                                    // so the wait loop below does not stall on it.
                                    upgradeResult.setState(0);
                                    upgradeResult.setResult("BIN文件下载失败");
                                    moduleUpgradeResults.add(upgradeResult);
                                    pendingCount.decrementAndGet();
                                }

                                @Override
                                public void onEnd() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            // Waits for the downloads started above (each module is fetched and flashed once).
            while (pendingCount.get() > 0) SystemClock.sleep(100);
            // Reached once pendingCount drops to zero, by which point every module in the list has
            // added its result entry; the list is sent as a JSON array.
            HttpApi.callbackResult(controlParams.getOrderId(), JSONObject.toJSONString(moduleUpgradeResults));
        });
    }

    /**
     * Overall success flag for assignUpgradeModule, set false by any per-module failure; volatile
     * so the reporting thread sees writes made by the loop and by callbacks.
     */
    private static volatile boolean updateModuleTag = true;
    /**
     * Count of modules still in progress, shared by both upgrade methods; each method sets it just
     * before its loop.
     */
    private static final AtomicInteger pendingCount = new AtomicInteger();

    /**
     * 指定模块升级
     */
    public static void assignUpgradeModule(String json) {
        // Reset at the start of each call so that a flag left false by an earlier order does not
        // carry over.
        updateModuleTag = true;
        // Appended to from both the loop and the download callbacks; each entry has the form
        // "address:message," and the whole text is sent as the final message.
        StringBuffer sbResult = new StringBuffer();
        IotControlBean ctrlBean = JSONObject.parseObject(json, IotControlBean.class);
        IotControlBean.ParamsBean controlParams = ctrlBean.getParams();
        String content = controlParams.getContent();
        // Empty content means no module codes were named, so the order is closed with status "5"
        // at once.
        if (TextUtils.isEmpty(content)) {
            HttpApi.operateOrderCallBack(controlParams.getOrderId(), "5", "数据错误");
            return;
        }
        // Status "3" marks work in progress; the order ends with "4" when every named module
        // succeeds and "5" otherwise.
        HttpApi.operateOrderCallBack(controlParams.getOrderId(), "3", "正在升级");
        String[] split = content.split(",");
        HttpApi.getModules((success, isLocal, data) -> {
            if (!success) {
                HttpApi.operateOrderCallBack(controlParams.getOrderId(), "5", "error:模块数据获取失败");
                return;
            }
            if (data == null || data.isEmpty()) {
                HttpApi.operateOrderCallBack(controlParams.getOrderId(), "5", "error:模块数据获取失败");
                return;
            }
            // One pending unit per requested code; a code with no matching record is settled after
            // the inner loop by the hasModule check.
            pendingCount.set(split.length);
            for (String s : split) {
                // Set once a supported module with this code is found, whether it is skipped,
                // rejected or downloaded.
                boolean hasModule = false;
                for (Module module : data) {
                    String moduleType = module.getModuleType();
                    // Same set of supported types as upgradeModule; the combined ACT_20R/ACT_05R
                    // test with | evaluates both comparisons but gives the same result as ||.
                    if (!"强电模块".equals(moduleType)
                            && !"弱电模块".equals(moduleType)
                            && !("ACT_20R".equals(moduleType) | "ACT_05R".equals(moduleType))
                            && !"Sensor_Garlelin".equals(moduleType)
                            && !"ACT_08R12P".equals(moduleType)
                            && !"红外模块".equals(moduleType)) {
                        continue;
                    }
                    if (!s.equals(module.getModuleCode())) continue;
                    BaseGarlelinModule findModule = ModuleStore.instance().findGarlelinModuleByCode(module.getModuleCode());
                    String modelSoft = findModule.getSoftwareVersion();
                    String modelHardware = findModule.getHardwareVersion();
                    String addr = module.getRs485Address();
                    // Unlike upgradeModule, an identical software version also clears
                    // updateModuleTag, so the order then ends with status "5".
                    if (modelSoft.equals(module.getSoftVersion())) {
                        updateModuleTag = false;
                        sbResult.append(addr).append(":").append("软件版本相同").append(",");
                        pendingCount.decrementAndGet();
                        hasModule = true;
                        continue;
                    }
                    if (!modelHardware.equals(module.getHardwareVersion())) {
                        updateModuleTag = false;
                        sbResult.append(addr).append(":").append("硬件版本不匹配").append(",");
                        pendingCount.decrementAndGet();
                        hasModule = true;
                        continue;
                    }
                    // The file name is fixed per code, e.g. code "12" is saved as "module12.bin".
                    Kalle.Download.get("https://rcu.example/rcucloud" + module.getFileUrl())
                            .fileName("module" + s + ".bin")
                            .directory(Const.LAUNCHER_BIN_DIR)
                            .perform(new Callback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFinish(String path) {
                                    String md5 = module.getMd5();
                                    StringBuilder sb = new StringBuilder();
                                    String binMD5 = FileUtil.file2MD5(new File(path));
                                    int length1 = md5.length();
                                    if (length1 < 32) {
                                        int length2 = 32 - length1;
                                        for (int i = 0; i < length2; i++) {
                                            sb.append("0");
                                        }
                                    }
                                    String mtMD5 = sb.append(md5).toString();
                                    if (binMD5.equals(mtMD5)) {
                                        StateMsg upgrade = upgrade(findModule, new File(path));
                                        // Once the flag is false it stays false, and a later
                                        // success cannot restore it. For example, if the first
                                        // module fails MD5 and the second flashes with state 1,
                                        // the flag stays false and the status is "5".
                                        if (updateModuleTag) {
                                            updateModuleTag = upgrade.getState() == 1;
                                        }
                                        sbResult.append(addr).append(":").append(upgrade.getMsg()).append(",");
                                    } else {
                                        updateModuleTag = false;
                                        sbResult.append(addr).append(":").append("请检查MD5值").append(",");
                                    }
                                    // The decrement comes after this module's entry is appended,
                                    // so when the counter reaches zero the entry is already in
                                    // sbResult.
                                    pendingCount.decrementAndGet();
                                    FileUtil.deleteFile(path);
                                }

                                @Override
                                public void onException(Exception e) {
                                    updateModuleTag = false;
                                    sbResult.append(addr).append(":").append("BIN文件下载失败").append(",");
                                    pendingCount.decrementAndGet();
                                }

                                @Override
                                public void onEnd() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });


                    hasModule = true;
                }
                // No supported module carried the requested code, so the requested code itself,
                // not an address, is reported as not found and its pending unit is released.
                if (!hasModule) {
                    updateModuleTag = false;
                    sbResult.append(s).append(":").append("未找到对应模块").append(",");
                    pendingCount.decrementAndGet();
                }
            }
            // A separate thread polls every three seconds until the counter is zero, then sends
            // the summary once. Because the check comes before the sleep, the report can follow
            // the last module by up to three seconds, and the thread sleeps once more after
            // reporting before it exits.
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    boolean flag = true;
                    while (flag) {
                        if (pendingCount.get() <= 0) {
                            flag = false;
                            String status;
                            // "4" only if updateModuleTag stayed true through every requested
                            // code; any skipped, mismatched, unfound, failed or unsuccessful
                            // module gives "5".
                            if (updateModuleTag) {
                                status = "4";
                            } else {
                                status = "5";
                            }
                            HttpApi.operateOrderCallBack(controlParams.getOrderId(), status, sbResult.toString());
                        }
                        SystemClock.sleep(3 * 1000);
                    }
                }
            }.start();
        });
    }

    /**
     * Outcome of one flash session: state 1 means success and negative codes name the step that
     * failed; the message is passed on into the result text.
     */
    static class StateMsg {
        private int state;
        private String msg;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Flashes a downloaded BIN file into a module as a sequence of steps. Step 1 announces the
     * size with otaStart, step 2 sends the file in chunks with otaTransfer, step 3 has the module
     * check the MD5, and step 4 runs otaExecute. Step -1 stops on failure and step 5 on success.
     */
    private static StateMsg upgrade(BaseGarlelinModule module, File file) {
        SerialPortMaster serialPortMaster = SerialPortMaster.instance();
        // Taken before any OTA command and released in finally, even when an exception escapes.
        serialPortMaster.lock();
        StateMsg stateMsg = new StateMsg();
        try {
            int state = 0;
            String msg = "";
            int step = 1;
            int retry = 0;
            int offset = 0;
            // Each otaTransfer payload holds at most 183 bytes. For example, a 400-byte file goes
            // as offsets 0 and 183 with 183 bytes each, then offset 366 with 34 bytes.
            int chunkSize = 183;
            int fileSize = (int) file.length();
            // Repeats while step is 1 to 4; each case either moves step forward or sets -1
            // together with a negative state.
            do {
                switch (step) {
                    case 1: { //升级前准备
                        // otaStart's reply: 1 proceeds, while 2, 3 and 4 map to states -2, -3 and
                        // -4 and anything else gives -5.
                        int i = module.otaStart(fileSize);
                        switch (i) {
                            case 1: {
                                msg = "开始升级";
                                step = 2;
                            }
                            break;
                            case 2:
                                msg = "空间不足";
                                state = -2;
                                step = -1;
                                break;
                            case 3:
                                msg = "设备型号错误";
                                state = -3;
                                step = -1;
                                break;
                            case 4:
                                msg = "写保护";
                                state = -4;
                                step = -1;
                                break;
                            default:
                                msg = "未知错误";
                                state = -5;
                                step = -1;
                                break;
                        }
                    }
                    break;
                    case 2: { //传输文件
                        // The whole file is first read into firmware, with offset as the write
                        // position; offset is then reset to 0 to track the send position.
                        byte[] firmware = new byte[fileSize];
                        try (FileInputStream inputStream = new FileInputStream(file)) {
                            byte[] temp = new byte[8192];
                            int readCount = 0;
                            while ((readCount = inputStream.read(temp)) != -1) {
                                System.arraycopy(temp, 0, firmware, offset, readCount);
                                offset += readCount;
                            }
                            offset = 0;
                            byte[] data = new byte[chunkSize];
                            // retry counts failures across the whole transfer, not per chunk, so
                            // the sixth failed or rejected chunk ends the loop and the session
                            // fails with state -1.
                            while (offset < fileSize && retry <= 5) {
                                int i = fileSize - offset;
                                if (i > chunkSize) {
                                    if (data.length != chunkSize) data = new byte[chunkSize];
                                    System.arraycopy(firmware, offset, data, 0, chunkSize);
                                } else {
                                    data = new byte[i];
                                    System.arraycopy(firmware, offset, data, 0, i);
                                }
                                // A usable answer is two ints, a status and an address; a null
                                // answer or one of any other length counts as a failure.
                                int[] status = module.otaTransfer(offset, data);
                                if (status != null && status.length == 2) {
                                    int s = status[0];
                                    int addr = status[1];
                                    // Status 1 advances by a full chunk; after the last, short
                                    // chunk the offset passes fileSize, which also ends the loop.
                                    if (s == 1) {
                                        offset += chunkSize;
                                    } else if (s == 2) {
                                        offset = addr;
                                        retry++;
                                    } else {
                                        retry++;
                                    }
                                } else {
                                    retry++;
                                }
                            }
                            if (retry > 5) {
                                msg = "重试次数超过5次";
                                state = -1;
                                step = -1;
                            } else {
                                step = 3;
                            }
                        } catch (Exception e) {
                            logger.e(e);
                            msg = "传输BIN文件出现异常";
                            state = -1;
                            step = -1;
                        }
                    }
                    break;
                    case 3: {
                        // The MD5 of the local file is sent to the module, which must answer 1 for
                        // flashing to go ahead; any other answer gives state -5.
                        String fileMd5 = FileUtil.file2MD5(file);
                        if (module.otaMd5Check(fileMd5) == 1) {
                            msg = "MD5值校验成功";
                            step = 4;
                        } else {
                            msg = "MD5值校验失败";
                            state = -5;
                            step = -1;
                        }
                    }
                    break;
                    case 4: {
                        // otaExecute returning true is the only path to state 1, and step 5 then
                        // ends the loop.
                        if (module.otaExecute()) {
                            msg = "升级成功";
                            state = 1;
                            step = 5;
                        } else {
                            msg = "执行升级指令未响应";
                            state = -6;
                            step = -1;
                        }
                    }
                    break;
                    default:
                        state = -7;
                        msg = "未知错误";
                }
            } while (step > 0 && step < 5);
            stateMsg.setState(state);
            stateMsg.setMsg(msg);
        } catch (Exception e) {
            logger.e(e);
            stateMsg.setState(-7);
            stateMsg.setMsg("未知错误");
        } finally {
            serialPortMaster.unlock();
        }
        return stateMsg;
    }
}
