package com.garlelin.serialport.module;

/**
 * 本系统定义的控制面板类型：RS485控制面板，一类有地址，一类没地址
 */
public interface IKeyPanelBroad extends IKeyPanel {

    /**
     * 通过地址获取继承IModule接口的实体类
     * @param address485 RS485地址
     * @return 对应的模块
     */
    IModule getIModule(String address485);

    /**
     * 添加IModule接口的实体类
     * @param address485 RS485地址
     * @param iModule 模块
     */
    void addIModule(String address485, IModule iModule);
}
