/*
 * Carries an AirCondition and a FloorHeating to the remote-control screen; each field is set on
 * its own and stays null until its setter runs, so a reader must check both.
 */
package com.garlelin.control.event;

import com.garlelin.serialport.dev.impl.AirCondition;
import com.garlelin.serialport.dev.impl.FloorHeating;

/**
 * 遥控界面刷新eventBus
 */
public class ACRefreshEvent {

    private AirCondition airCondition;
    private FloorHeating floorHeating;

    public void setAirCondition(AirCondition airCondition) {
        this.airCondition = airCondition;
    }

    public AirCondition getAirCondition() {
        return airCondition;
    }

    public void setFloorHeating(FloorHeating floorHeating) {
        this.floorHeating = floorHeating;
    }

    public FloorHeating getFloorHeating() {
        return floorHeating;
    }
}
