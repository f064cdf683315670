package com.garlelin.control.handler.control;

import static com.garlelin.housekeeper.launcher.StartChain.withCrc;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.garlelin.control.handler.data.DBApi;
import com.garlelin.control.handler.data.SerialPortApi;
import com.garlelin.control.service.LoadService;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.ModelStore;
import com.garlelin.control.store.StateStore;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Model;
import com.garlelin.db.entity.Module;
import com.garlelin.db.entity.Param;
import com.garlelin.db.entity.State;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.Panel;
import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.stub.Rs485Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Controls, scenes and card power on a configured master panel: the configuration is saved the way
 * LoadService saves a cloud download, loaded by LoadService's local run, and the serial port is
 * started as MainActivity starts it; the RS485 bus stand-in answers the modules.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private static boolean started;

    // Actuator 5 (relays 1-6), B544 panel 3, sensor gateway 2 (config 0x80: status byte only).
    private static final String MODULES = "[{moduleCode:'101',moduleName:'act',moduleType:'ACT_20R',rs485Address:'5'},"
            + "{moduleCode:'102',moduleName:'ac',moduleType:'AirConditioner_B544',rs485Address:'3',protocolVersion:'NoPoll'},"
            + "{moduleCode:'103',moduleName:'gw',moduleType:'\u5f31\u7535\u6a21\u5757',rs485Address:'2',params:'{config:\"80\"}'},"
            + "{moduleCode:'104',moduleName:'pwm',moduleType:'ACT_08R12P',rs485Address:'6'}]";
    private static final String DEVICES = "[{id:'L1',deviceType:'light',deviceCode:'light',name:{zh:'lamp'},controlList:[{moduleCode:'101',code:'1'}]},"
            + "{id:'C1',deviceType:'curtain',deviceCode:'curtain',name:{zh:'curtain'},controlList:[{moduleCode:'101',code:'2',operationCode:'open'},{moduleCode:'101',code:'3',operationCode:'close'}]},"
            + "{id:'A1',deviceType:'aircondition',deviceCode:'aircondition_b544',name:{zh:'ac'},controlList:[{moduleCode:'102',code:'1'}]},"
            + "{id:'F1',deviceType:'aircondition',deviceCode:'aircondition_underfloor',name:{zh:'fh'},controlList:[{moduleCode:'101',code:'4',operationCode:'open'}]},"
            + "{id:'V1',deviceType:'ventilator',deviceCode:'ventilator',name:{zh:'fan'},controlList:[{moduleCode:'101',code:'5'}]},"
            + "{id:'J1',deviceType:'jack',deviceCode:'jack',name:{zh:'socket'},controlList:[{moduleCode:'101',code:'6'}]},"
            + "{id:'K1',deviceType:'k',deviceCode:'k_key',name:{zh:'key'},controlList:[]},"
            + "{id:'A2',deviceType:'aircondition',deviceCode:'aircondition_double',name:{zh:'ac2'},controlList:[{moduleCode:'101',code:'7',operationCode:'cold'},{moduleCode:'101',code:'8',operationCode:'speed_h'}]},"
            + "{id:'A3',deviceType:'aircondition',deviceCode:'aircondition_10v',name:{zh:'ac3'},controlList:[{moduleCode:'104',code:'1',operationCode:'open'},{moduleCode:'104',code:'2',operationCode:'close'},{moduleCode:'104',code:'3',operationCode:'per'}]},"
            + "{id:'R1',deviceType:'RFID',deviceCode:'rfid',name:{zh:'card'},controlList:[{moduleCode:'103',address485:'2',code:'1',interfaceCode:'rfid'}]}]";
    // A shown scene: lamp on, socket off; key K1 triggers it.
    private static final String MODELS = "[{id:'M1',modelType:'0',show:'1',belongMaster:'1',modelName:{zh:'scene'},"
            + "modelCmdVoList:[{params:{operation:'open'},modelCmdOrder:{deviceId:'L1'}},{params:{operation:'close'},modelCmdOrder:{deviceId:'J1'}}],"
            + "modelConditionCmdVoList:[{params:{operation:'open'},modelConditionCmdOrder:{deviceId:'K1'}}]}]";
    private static final String PARAMS = "[{key:'is_support_read_reboot',value:'false'},{key:'use_card_power',value:'false'},"
            + "{key:'poweroff_interval_time',value:'1'}]";

    @Before
    public void setUp() {
        DBApi.saveModules("1", JSON.parseArray(MODULES, Module.class));
        DBApi.saveDevices("1", JSON.parseArray(DEVICES, Device.class));
        DBApi.saveModels("1", JSON.parseArray(MODELS, Model.class));
        DBApi.saveParams("1", JSON.parseArray(PARAMS, Param.class));
        Robolectric.buildService(LoadService.class, new Intent().putExtra("type", 3)).create().startCommand(0, 1).destroy();
        if (!started) {
            SerialPortApi.instance().start();
            started = true;
        }
        SysState.isMaster = true;
        // States are kept per process; a new panel starts with none.
        StateStore.instance().cache(new ArrayList<>());
        Rs485Bus.reset(frame -> frame);
    }

    @After
    public void tearDown() throws Exception {
        Panel.stopPolling();
        SysState.isAuthorization = true;
    }

    private static String state(String deviceId) {
        State state = StateStore.instance().findStateById(deviceId);
        return state == null ? null : JSON.parseObject(state.getStatus()).getString("state");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void controlsDriveTheirModulesAndKeepTheNewState() {
        DeviceStore ds = DeviceStore.instance();
        List<Boolean> ok = new ArrayList<>();
        IControlCallBack back = (success, msg) -> ok.add(success);
        LampControl.lamp(ds.getLightById("L1"), null, "open", back);
        CurtainControl.curtain(ds.findCurtainById("C1"), null, "open", back);
        AcControl.ac(ds.findAcById("A1"), null, AcControl.createAcControlEntity("open", "cold", "speed_h", null, 26, 25f), false, false, back);
        FloorHeatingControl.floorHeating(ds.findFloorHeatingById("F1"), null, "open", null, 28, 22f, false, false, false, back);
        VenControl.ventilator(ds.findVentilatorById("V1"), null, "open", back);
        JackControl.jack(ds.findJackById("J1"), null, "open", back);

        assertEquals(Arrays.asList(true, true, true, true, true, true), ok);
        // Lamp relay 1 on, curtain relays 2 on / 3 off in one frame, four B544 registers, relays 4-6 on.
        assertEquals(9, Rs485Bus.FRAMES.size());
        assertArrayEquals(withCrc(0x81), Rs485Bus.FRAMES.get(0));
        assertArrayEquals(withCrc(0x66, 5, 3, 9, 1, 0x82, 3), Rs485Bus.FRAMES.get(1));
        assertArrayEquals(withCrc(3, 6, 0, 2, 0, 26), Rs485Bus.FRAMES.get(3));
        assertArrayEquals(withCrc(0x86), Rs485Bus.FRAMES.get(8));
        for (String id : new String[]{"L1", "A1", "F1", "V1", "J1"}) {
            assertEquals(id, "open", state(id));
        }
    }

    @Test
    public void doubleValveAcRunsItsFanAtTheAskedSpeed() {
        AcControl.ac(DeviceStore.instance().findAcById("A2"), null, AcControl.createAcControlEntity("open", "cold", "speed_h", "", 26, 25f), false, false, null);
        // Cold valve (relay 7) and high fan (relay 8) on, in one frame.
        assertArrayEquals(withCrc(0x66, 5, 3, 9, 1, 0x87, 0x88), Rs485Bus.FRAMES.get(0));
    }

    @Test
    public void tenVoltAcOpensItsValveAndRunsItsFan() {
        AcControl.ac10v(DeviceStore.instance().findAcById("A3"), null, AcControl.createAc10VControlEntity("open", "cold", 3, -1, 26, 25f), false, null);
        // PWM channels: valve open 1, valve close 0, fan 30.
        assertArrayEquals(withCrc(102, 6, 3, 16, 0x1f, 1, 1, 0, 2, 0, 0, 3, 30, 0), Rs485Bus.FRAMES.get(0));
    }

    @Test
    public void sceneRunsItsCommandsOnItsDevices() throws Exception {
        Model scene = ModelStore.instance().getVisibleModels().get(0);
        ModelControl.executeModel(scene);
        waitFor(() -> Rs485Bus.FRAMES.size() == 2 && "close".equals(state("J1")));
        // The scene's lamps go out as one relay frame, then the socket.
        assertArrayEquals(withCrc(0x66, 5, 3, 8, 1, 0x81), Rs485Bus.FRAMES.get(0));
        assertArrayEquals(withCrc(6), Rs485Bus.FRAMES.get(1));
        assertEquals("open", state("L1"));
        assertEquals("close", state("J1"));
    }

    @Test
    public void cardInPowersOnWithWelcomeAndCardOutPowersOffAfterTheInterval() throws Exception {
        SysState.isPowerOn = false;
        SysState.isCardInserted = false;
        int[] status = {0x80};
        // The gateway answers its poll (function 1) with the status byte: bit 7 is the card.
        Rs485Bus.reset(frame -> frame[0] == 0x66 && frame[1] == 2 && frame[4] == 1 ? withCrc(0x66, 2, 3, 8, 1, status[0]) : frame);
        PollModuleHandler.instance().start();
        // Powered on, then welcomed.
        waitFor(() -> shadowOf(App.instance()).peekNextStartedService() != null);
        assertTrue(SysState.isPowerOn);
        assertEquals("welcome", shadowOf(App.instance()).getNextStartedService().getStringExtra("type"));

        status[0] = 0;
        waitFor(() -> !SysState.isCardInserted);
        assertTrue(SysState.isPowerOn);
        // The poll thread posts the power-off just after it clears the flag.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !SysState.isPowerOn;
        });
    }

    @Test
    public void expiredLicenceKeepsAKeyFromRunningItsScene() throws Exception {
        SysState.isPowerOn = true;
        SysState.isCardInserted = true;
        Key key = DeviceStore.instance().findKeyById("K1");
        Model scene = ModelStore.instance().getVisibleModels().get(0);
        // The flag HttpApi.getAuthorizationTime clears when the cloud reports the licence expired.
        SysState.isAuthorization = false;
        PollModuleHandler.instance().onKey(null, key, 1, 1, new byte[0]);
        assertFalse(scene.isSelected());
        SysState.isAuthorization = true;
        PollModuleHandler.instance().onKey(null, key, 1, 1, new byte[0]);
        assertTrue(scene.isSelected());
        waitFor(() -> Rs485Bus.FRAMES.size() == 2 && "close".equals(state("J1")));
    }
}
