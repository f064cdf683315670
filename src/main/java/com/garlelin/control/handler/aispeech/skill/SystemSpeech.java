/*
 * Applies a spoken system-volume command to the device. The JSON payload is parsed into a
 * SystemBean, and its mode selects mute, relative or absolute handling. Every branch that changes
 * the volume writes the same number to SysState.volume and to the stream through VolumeUtil, which
 * keeps the two in step. An unrecognised mode changes nothing.
 */
package com.garlelin.control.handler.aispeech.skill;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.handler.aispeech.bean.SystemBean;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.sdk.utils.VolumeUtil;

public class SystemSpeech {
    private static final Logger logger = XLog.tag("SystemSpeech").build();

    public static void control(String controlData) {
        SystemBean controlEntity = JSONObject.parseObject(controlData, SystemBean.class);
        String mode = controlEntity.getMode();
        int speechMaxVolume = ParamStore.maxVolume;
        // Read up front on the 0–100 scale, though only the relative branch uses it.
        int currentVolume = VolumeUtil.getInstance().getCurrentVolume100();
        if ("mute".equals(mode)) {
            String action = controlEntity.getAction();
            // Action "开" turns mute on by setting volume 0. Action "关" turns mute off by restoring
            // ParamStore.defaultVolume, not the level that was set before muting. Any other action
            // mutes.
            if ("开".equals(action)) {
                SysState.volume = 0;
                VolumeUtil.getInstance().setStreamVolume100(0);
            } else if ("关".equals(action)) {
                SysState.volume = ParamStore.defaultVolume;
                VolumeUtil.getInstance().setStreamVolume100(ParamStore.defaultVolume);
            } else {
                SysState.volume = 0;
                VolumeUtil.getInstance().setStreamVolume100(0);
            }

        } else if ("rela".equals(mode)) {
            String action = controlEntity.getAction();
            String volume = controlEntity.getVolume();
            int v = 0;
            // A missing or non-numeric amount aborts the whole command after logging, and the
            // volume is left untouched.
            try {
                v = Integer.parseInt(volume);
            } catch (Exception e) {
                logger.e(e);
                return;
            }
            int result = 0;
            // Raising is capped at ParamStore.maxVolume and lowering is floored at 0. For example,
            // current 40 plus 30 with a max of 60 gives 60. An unknown action rewrites the current
            // level unchanged.
            if ("+".equals(action)) {
                int add = currentVolume + v;
                result = Math.min(add, speechMaxVolume);
            } else if ("-".equals(action)) {
                int add = currentVolume - v;
                result = Math.max(add, 0);
            } else {
                result = currentVolume;
            }

            SysState.volume = result;
            VolumeUtil.getInstance().setStreamVolume100(result);
        } else if ("abso".equals(mode)) {
            String volume = controlEntity.getVolume();
            int v = 0;
            try {
                v = Integer.parseInt(volume);
            } catch (Exception e) {
                logger.e(e);
                return;
            }
            // Capped at ParamStore.maxVolume, so a request of 80 with a max of 60 becomes 60.
            v = Math.min(v, speechMaxVolume);
            SysState.volume = v;
            VolumeUtil.getInstance().setStreamVolume100(v);
        }
    }
}
