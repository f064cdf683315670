/*
 * Holds thirteen values fixed at construction. When the serial-port layer reports a control result
 * through onControl, it passes all thirteen values, followed by the success flag and message, to
 * AcControl._lambda$ac$4. The air-conditioner follow-up therefore runs with exactly the arguments
 * that existed when the command was issued.
 */
package com.garlelin.control.handler.control;

import com.garlelin.control.bean.ControlEntity;
import com.garlelin.db.entity.Device;
import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.listener.IControlCallBack;

import java.util.HashMap;

public final /* synthetic */ class AcControlCallBack implements IControlCallBack {
    public final /* synthetic */ AirCondition arg$1;
    public final /* synthetic */ String arg$2;
    public final /* synthetic */ String arg$3;
    public final /* synthetic */ String arg$4;
    public final /* synthetic */ int arg$5;
    public final /* synthetic */ float arg$6;
    public final /* synthetic */ String arg$7;
    public final /* synthetic */ boolean arg$8;
    public final /* synthetic */ boolean arg$9;
    public final /* synthetic */ ControlEntity arg$10;
    public final /* synthetic */ AirCondition arg$11;
    public final /* synthetic */ Device arg$12;
    public final /* synthetic */ HashMap arg$13;

    /**
     * Stores each argument unchanged in the final field with the same name, so one instance
     * replays identical arguments however many times onControl fires.
     */
    public /* synthetic */ AcControlCallBack(AirCondition arg$1, String arg$2, String arg$3, String arg$4, int arg$5, float arg$6, String arg$7, boolean arg$8, boolean arg$9, ControlEntity arg$10, AirCondition arg$11, Device arg$12, HashMap arg$13) {
        this.arg$1 = arg$1;
        this.arg$2 = arg$2;
        this.arg$3 = arg$3;
        this.arg$4 = arg$4;
        this.arg$5 = arg$5;
        this.arg$6 = arg$6;
        this.arg$7 = arg$7;
        this.arg$8 = arg$8;
        this.arg$9 = arg$9;
        this.arg$10 = arg$10;
        this.arg$11 = arg$11;
        this.arg$12 = arg$12;
        this.arg$13 = arg$13;
    }

    @Override
    public final void onControl(boolean z, String str) {
        boolean z2 = z;
        // The thirteen captured fields go first in numeric order, then the result flag and
        // message. Several neighbours share a type (two AirCondition, several String and boolean),
        // so reordering would still compile but feed values into the wrong parameters.
        AcControl._lambda$ac$4(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, this.arg$9, this.arg$10, this.arg$11, this.arg$12, this.arg$13, z2, str);
    }
}
