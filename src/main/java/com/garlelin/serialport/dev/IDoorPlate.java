/*
 * Door-plate contract: one overload sets four boolean service flags and the other sets an RGB
 * colour.
 */
package com.garlelin.serialport.dev;

import com.garlelin.serialport.listener.IControlCallBack;

public interface IDoorPlate extends IDevice {

    void control(boolean checkIn, boolean dnd, boolean sweep, boolean wait, IControlCallBack callBack);

    void control(int r, int g, int b, IControlCallBack callBack);

}
