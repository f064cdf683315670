/*
 * Lazy singleton that keeps the Application handed to init and uses it either to send an explicit
 * broadcast carrying a Bundle or to start a service, both aimed at one fixed package. init must
 * come first, because while app is null sendMessage and start return without doing anything.
 */
package com.garlelin.aidl.iot;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

public class IotManager {

    private static IotManager instance;
    protected Application app;

    public static IotManager instance() {
        synchronized (IotManager.class) {
            if (instance == null) {
                instance = new IotManager();
            }
        }
        return instance;
    }

    public void init(Application application) {
        app = application;
    }

    public void sendMessage(Bundle bundle) {
        Intent intent = new Intent("com.garlelin.action.LauncherToIot");
        intent.setPackage("com.garlelin.housekeeper.iot");
        // The caller's Bundle travels whole under the extra key bundle.
        intent.putExtra("bundle", bundle);
        if (app != null) {
            app.sendBroadcast(intent);
        }
    }

    public void start(){
        Intent intent=new Intent();
        intent.setPackage("com.garlelin.housekeeper.iot");
        intent.setAction("com.garlelin.IOT.iot");
        if (app != null) {
            app.startService(intent);
        }
    }

}
