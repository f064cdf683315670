/*
 * Packages a Model, fourteen HashMaps, a boolean, one more HashMap, a ModelControlBean and a List
 * so that ModelControl._lambda$executeModelCmdList$11 can be run later as a Runnable. Every
 * reference is captured at construction and never reassigned. The maps and list are stored as
 * given, not copied, so changes made to them elsewhere before run are visible when it executes.
 */
package com.garlelin.control.handler.control;

import com.garlelin.control.bean.ModelControlBean;
import com.garlelin.db.entity.Model;

import java.util.HashMap;
import java.util.List;

/**
 * The fields are declared in text order of their names (arg$1, arg$10 … arg$19, arg$2 …). The
 * constructor and run use numeric order, and only the numeric order affects behaviour.
 */
public final /* synthetic */ class ModelControlRunnable implements Runnable {
    public final /* synthetic */ Model arg$1;
    public final /* synthetic */ HashMap arg$10;
    public final /* synthetic */ HashMap arg$11;
    public final /* synthetic */ HashMap arg$12;
    public final /* synthetic */ HashMap arg$13;
    public final /* synthetic */ HashMap arg$14;
    public final /* synthetic */ HashMap arg$15;
    public final /* synthetic */ boolean arg$16;
    public final /* synthetic */ HashMap arg$17;
    public final /* synthetic */ ModelControlBean arg$18;
    public final /* synthetic */ List arg$19;
    public final /* synthetic */ HashMap arg$2;
    public final /* synthetic */ HashMap arg$3;
    public final /* synthetic */ HashMap arg$4;
    public final /* synthetic */ HashMap arg$5;
    public final /* synthetic */ HashMap arg$6;
    public final /* synthetic */ HashMap arg$7;
    public final /* synthetic */ HashMap arg$8;
    public final /* synthetic */ HashMap arg$9;

    public /* synthetic */ ModelControlRunnable(Model arg$1, HashMap arg$2, HashMap arg$3, HashMap arg$4, HashMap arg$5, HashMap arg$6, HashMap arg$7, HashMap arg$8, HashMap arg$9, HashMap arg$10, HashMap arg$11, HashMap arg$12, HashMap arg$13, HashMap arg$14, HashMap arg$15, boolean arg$16, HashMap arg$17, ModelControlBean arg$18, List arg$19) {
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
        this.arg$14 = arg$14;
        this.arg$15 = arg$15;
        this.arg$16 = arg$16;
        this.arg$17 = arg$17;
        this.arg$18 = arg$18;
        this.arg$19 = arg$19;
    }

    @Override
    public final void run() {
        // Passes arg$1 through arg$19 in numeric order. With fifteen raw HashMap arguments of the
        // same type, type checking cannot catch a mix-up, so any edit must match the parameter
        // order of _lambda$executeModelCmdList$11 exactly.
        ModelControl._lambda$executeModelCmdList$11(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, this.arg$9, this.arg$10, this.arg$11, this.arg$12, this.arg$13, this.arg$14, this.arg$15, this.arg$16, this.arg$17, this.arg$18, this.arg$19);
    }
}
