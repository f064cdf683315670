/*
 * Captures ten values, the last being another IControlCallBack, and on onControl hands them with
 * the result flag and message to FloorHeatingControl._lambda$floorHeating$0. Unlike
 * FloorHeatingControlCallBack, it carries a single FloorHeating plus a nested callback, so the
 * handler it calls receives a further callback to pass along.
 */
package com.garlelin.control.handler.control;

import com.garlelin.db.entity.Device;
import com.garlelin.serialport.dev.impl.FloorHeating;
import com.garlelin.serialport.listener.IControlCallBack;

import java.util.HashMap;

public final /* synthetic */ class FloorHeatingRetryCallBack implements IControlCallBack {
    public final /* synthetic */ FloorHeating arg$1;
    public final /* synthetic */ String arg$2;
    public final /* synthetic */ int arg$3;
    public final /* synthetic */ String arg$4;
    public final /* synthetic */ float arg$5;
    public final /* synthetic */ Device arg$6;
    public final /* synthetic */ HashMap arg$7;
    public final /* synthetic */ boolean arg$8;
    public final /* synthetic */ boolean arg$9;
    /**
     * Forwarded to the static handler as its tenth argument. It is stored and passed on without
     * inspection, so nothing here checks it for null.
     */
    public final /* synthetic */ IControlCallBack arg$10;

    public FloorHeatingRetryCallBack(FloorHeating arg$1, String arg$2, int arg$3, String arg$4, float arg$5, Device arg$6, HashMap arg$7, boolean arg$8, boolean arg$9, IControlCallBack arg$10) {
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
        // Argument order must match the parameter list of _lambda$floorHeating$0: the ten fields
        // in numeric order, then z and str.
        FloorHeatingControl._lambda$floorHeating$0(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, this.arg$9, this.arg$10, z, str);
    }
}
