package com.garlelin.serialport.module;

import com.garlelin.serialport.listener.IControlCallBack;

import java.util.HashMap;

public interface IDali {
    /**
     *
     * @param operate
     * @param code 灯具编号
     * @param value 亮度
     * @param iControlCallBack 回调
     */
    void control(String operate, String code, int value, IControlCallBack iControlCallBack);

    /**
     * @param operate
     * @param codeValues 多组控制
     * @param iControlCallBack 回调
     */
    void control(String operate, HashMap<Integer, Integer> codeValues, IControlCallBack iControlCallBack);

    /**
     *
     * @param address 灯具编号
     * @param r 红
     * @param g 绿
     * @param b 蓝
     * @param iControlCallBack 回调
     */
    void controlRGB(String address, int r,int g,int b, IControlCallBack iControlCallBack);

    /**
     *
     * @param args  需要按顺序 依次传入 address rgb
     * @param iControlCallBack 回调
     */
    void controlRGB(HashMap<String,int[]> args, IControlCallBack iControlCallBack);

    /**
     *
     * @param address 灯具地址
     * @param group 灯具分组
     */
    void lightAddInGroup(int address, int group);
    /**
     *
     * @param address 灯具地址
     * @param group 灯具分组
     */
    void lightExitGroup(int address, int group);
    /**
     *
     * @param address 灯具地址
     * @param scene 场景地址
     * @param brightness 亮度该调节范围0到100
     * @param colorTem
     */
    void lightAddInScene(int address, int scene, int brightness, int r, int g, int b, int w, int colorTem);
    /**
     *
     * @param address 灯具地址
     * @param scene 场景地址
     */
    void lightExitScene(int address, int scene);
    /**
     *
     * @param group 组地址(为种群组号以外,不执行该命令
     * @param scene 场景地址0到15
     */
    void executeScene(int group, int scene, IControlCallBack iControlCallBack);
}
