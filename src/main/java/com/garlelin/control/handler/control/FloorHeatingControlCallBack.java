/*
 * Captures ten values and forwards them to FloorHeatingControl._lambda$floorHeating$1 whenever
 * onControl is called, with the control result flag and message appended. A floor-heating
 * command's outcome is thus handled with the arguments fixed at creation.
 */
package com.garlelin.control.handler.control;

import com.garlelin.db.entity.Device;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.listener.IControlCallBack;

import java.util.HashMap;

public final /* synthetic */ class FloorHeatingControlCallBack implements IControlCallBack {
    public final /* synthetic */ FloorHeating arg$1;
    public final /* synthetic */ String arg$2;
    public final /* synthetic */ int arg$3;
    public final /* synthetic */ String arg$4;
    public final /* synthetic */ FloorHeating arg$5;
    public final /* synthetic */ float arg$6;
    public final /* synthetic */ Device arg$7;
    public final /* synthetic */ HashMap arg$8;
    public final /* synthetic */ boolean arg$9;
    public final /* synthetic */ boolean arg$10;

    public /* synthetic */ FloorHeatingControlCallBack(FloorHeating arg$1, String arg$2, int arg$3, String arg$4, FloorHeating arg$5, float arg$6, Device arg$7, HashMap arg$8, boolean arg$9, boolean arg$10) {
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
    }

    @Override
    public final void onControl(boolean z, String str) {
        boolean z2 = z;
        // Fields keep their numeric order and the result pair comes last. arg$1/arg$5 are both
        // FloorHeating and arg$9/arg$10 both boolean, so a swap would compile yet change
        // behaviour.
        FloorHeatingControl._lambda$floorHeating$1(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, this.arg$9, this.arg$10, z2, str);
    }
}
