/*
 * Holds short interface codes as strings, where "d" is a prefix of "d_".
 */
package com.garlelin.serialport.contants;

public class InterfaceCode {

    public static final String D = "d"; // D模块
    public static final String D_ = "d_"; // D模块
    public static final String JDQ = "jdq"; // 继电器模块
}
