/*
 * Controls a PWM module with one PWMControlBean or a list of them, reporting the result through a
 * control callback.
 */
package com.garlelin.serialport.module;

import com.garlelin.serialport.bean.PWMControlBean;
import com.garlelin.serialport.listener.IControlCallBack;

import java.util.List;

public interface IPWMActuator {
    /**
     * PWM控制模块控制
     * @param pwmControlBean PWM控制结构
     * @param iControlCallBack 控制回调
     */
    void control(PWMControlBean pwmControlBean, IControlCallBack iControlCallBack);

    /**
     * The list form takes several settings under a single callback.
     */
    void control(List<PWMControlBean> pwmControlBeanList, IControlCallBack iControlCallBack);

}
