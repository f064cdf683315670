/*
 * Reports whether a control command succeeded, with a message.
 */
package com.garlelin.serialport.listener;

public interface IControlCallBack {
   void onControl(boolean success, String message);
}
