package com.garlelin.housekeeper.launcher;

import android.app.Activity;
import android.content.Intent;

import com.garlelin.control.handler.debug.ConfigHelper;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.housekeeper.launcher.activity.*;
import com.garlelin.housekeeper.launcher.mvp.ptr.DetectPtr;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.stub.Rs485Bus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmokeScratchTest {
    static List<String> fails = new ArrayList<>();

    static void run(String name, Class<? extends Activity> c, Intent i) {
        try {
            Intent in = i == null ? new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c) : i;
            in.setClass(org.robolectric.RuntimeEnvironment.getApplication(), c);
            Robolectric.buildActivity(c, in).setup();
            ShadowLooper.idleMainLooper();
            System.out.println("SMOKE OK " + name);
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + name);
            t.printStackTrace(System.out);
            fails.add(name);
        }
    }

    @Test
    public void smoke() {
        Rs485Bus.reset(f -> f);
        ConfigHelper.init();
        CreateHelper.createSensorGwGarlelin(1);
        CreateHelper.createActuatorGarlelin(2, "0201");
        CreateHelper.createActuatorPWMGarlelin(3);
        CreateHelper.createInfraredGarlelin(4);
        CreateHelper.createSensorGarlelin(5);
        CreateHelper.createKeyPanelLaFei(6);
        CreateHelper.createMotorDooYa(250);
        CreateHelper.createAirConditionerLaFei(60);
        run("SearchTab", SearchTabActivity.class, null);
        run("SearchSetting", SearchSettingActivity.class, null);
        run("Wifi", WifiActivity.class, null);
        run("Detect", DetectActivity.class, null);
        run("DetectAdd", DetectAddActivity.class, null);
        run("Debug", DebugActivity.class, null);
        run("Error", ErrorActivity.class, null);
        run("Activate", ActivateActivity.class, null);
        DetectPtr p = new DetectPtr();
        for (IPollModule m : CreateHelper.getAllIModules()) {
            Intent in = p.getIntent(org.robolectric.RuntimeEnvironment.getApplication(), m);
            if (in == null) { System.out.println("SMOKE NOINTENT " + m); continue; }
            run(in.getComponent().getShortClassName(), (Class<? extends Activity>) classOf(in), in);
        }
        Intent sa = new Intent();
        sa.putExtra("position", 0);
        sa.putExtra("oldAddress", 6);
        sa.putExtra("newAddress", 7);
        sa.putExtra("type", "拉菲开关");
        run("SetAddress", SetAddressActivity.class, sa);
        System.out.println("SMOKE FAILS " + fails);
    }

    @Test
    public void frags() {
        Rs485Bus.reset(f -> f);
        android.support.v4.app.FragmentActivity a;
        try {
            a = Robolectric.buildActivity(PublicActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
        } catch (Throwable t) { System.out.println("SMOKE FAIL Public"); t.printStackTrace(System.out); return; }
        com.garlelin.sdk.base.BaseFragment more = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            System.out.println("SMOKE frag " + f);
            if (f instanceof com.garlelin.housekeeper.launcher.fragment.MoreFragment) more = (com.garlelin.sdk.base.BaseFragment) f;
        }
        com.garlelin.sdk.base.BaseFragment[] fs = {
            new com.garlelin.housekeeper.launcher.fragment.AboutFragment(),
            new com.garlelin.housekeeper.launcher.fragment.AdminFragment(),
            new com.garlelin.housekeeper.launcher.fragment.DeviceDetailFragment(),
            new com.garlelin.housekeeper.launcher.fragment.SelfCheckFragment(),
            new com.garlelin.housekeeper.launcher.fragment.AppsFragment(),
            new com.garlelin.housekeeper.launcher.fragment.LaFeiPanelSettingFragment(),
            new com.garlelin.housekeeper.launcher.fragment.LaFeiPanelSetting2Fragment(),
            new com.garlelin.housekeeper.launcher.fragment.GarlelinSettingFragment(),
            new com.garlelin.housekeeper.launcher.fragment.AokSettingFragment(),
            new com.garlelin.housekeeper.launcher.fragment.ScreenBrightnessFragment(),
            new com.garlelin.housekeeper.launcher.fragment.VolumeFragment(),
            new com.garlelin.housekeeper.launcher.fragment.VideoCourseFragment(),
        };
        for (com.garlelin.sdk.base.BaseFragment f : fs) {
            try {
                more.startFragment(f);
                ShadowLooper.idleMainLooper();
                System.out.println("SMOKE OK " + f.getClass().getSimpleName() + " view=" + f.getView());
                more.back();
                ShadowLooper.idleMainLooper();
            } catch (Throwable t) {
                System.out.println("SMOKE FAIL " + f.getClass().getSimpleName());
                t.printStackTrace(System.out);
            }
        }
    }
    static Class<?> classOf(Intent in) {
        try { return Class.forName(in.getComponent().getClassName()); } catch (Exception e) { throw new RuntimeException(e); }
    }
}
