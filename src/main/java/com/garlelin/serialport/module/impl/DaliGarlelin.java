/*
 * Sends lighting commands through the serial bus, one frame per target. Each frame is a header, a
 * target number, one or more values and a CRC, written through SerialPortMaster.instance().write,
 * which returns the reply. The control and RGB methods count a call as successful only if the
 * reply is non-null and passes CRCUtil.checkCRC; their batch forms send one frame per map entry
 * and report true if any single reply passes. Brightness and colour-temperature arguments go
 * through the two private helpers before being pushed. The group and scene-membership methods
 * write without reading the reply or taking a callback.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.SerialPortMaster;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IDali;
import com.garlelin.serialport.module.base.BaseGarlelinModule;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DaliGarlelin extends BaseGarlelinModule implements IDali {

    private final Logger logger = XLog.tag("DaliGarlelin").build();

    public DaliGarlelin(Module model) {
        super(model);
    }


    @Override
    public void control(String operate, String code, int value, IControlCallBack callBack) {
        // A code that fails to parse is logged and c stays 0, so the frame is still sent, with
        // target 0.
        int c = 0;
        try {
            c = Integer.parseInt(code);
        } catch (Exception e) {
            logger.e(e);
        }
        // An operate other than white, colorper or per falls to default: nothing is sent and the
        // callback is not invoked.
        switch (operate) {
            default:
                break;
            // white pushes value unchanged, whereas colorper and per convert it first.
            case "white": {
                ByteQueue queue = new ByteQueue();
                queue.push(new byte[]{});
                queue.push(c);
                queue.push(value);
                queue.pushCrc(queue);
                byte[] write = SerialPortMaster.instance().write(this, queue.peekAll());
                if (callBack != null) {
                    // A null reply, or one whose CRC fails, reports false; the message is always
                    // null.
                    callBack.onControl(write != null && CRCUtil.checkCRC(write), null);
                }
                break;
            }
            case "colorper": {
                ByteQueue queue = new ByteQueue();
                queue.push(new byte[]{});
                queue.push(c);
                queue.push(getColorTemValue(value));
                queue.pushCrc(queue);
                byte[] write = SerialPortMaster.instance().write(this, queue.peekAll());
                if (callBack != null) {
                    callBack.onControl(write != null && CRCUtil.checkCRC(write), null);
                }
                break;
            }
            case "per": {
                ByteQueue queue = new ByteQueue();
                queue.push(new byte[]{});
                queue.push(c);
                queue.push(getBrightnessValue(value));
                queue.pushCrc(queue);
                byte[] write = SerialPortMaster.instance().write(this, queue.peekAll());
                if (callBack != null) {
                    callBack.onControl(write != null && CRCUtil.checkCRC(write), null);
                }
                break;
            }
        }
    }

    @Override
    public void control(String operate, HashMap<Integer, Integer> codeValues, IControlCallBack callBack) {
        // Holds an OR over all replies. It starts false, so an empty map or an unknown operate
        // reports false, while one good reply among failures reports true. AtomicBoolean here
        // serves only as a mutable flag.
        AtomicBoolean result = new AtomicBoolean(false);
        switch (operate) {
            default:
                break;
            case "white":
                // Map keys are used directly as target numbers; unlike the single-code overload,
                // no parsing is needed.
                for (Map.Entry<Integer, Integer> c : codeValues.entrySet()) {
                    ByteQueue queue = new ByteQueue();
                    queue.push(new byte[]{});
                    int light = c.getKey();
                    int v = c.getValue();
                    queue.push(light);
                    queue.push(v);
                    queue.pushCrc(queue);
                    // Frames go out one at a time: each write returns its reply before the next
                    // frame is built.
                    byte[] write = SerialPortMaster.instance().write(this, queue.peekAll());
                    result.set(result.get() || (write != null && CRCUtil.checkCRC(write)));
                }
                break;
            case "colorper":
                for (Map.Entry<Integer, Integer> c : codeValues.entrySet()) {
                    ByteQueue queue = new ByteQueue();
                    queue.push(new byte[]{});
                    int light = c.getKey();
                    int v = c.getValue();
                    queue.push(light);
                    queue.push(getColorTemValue(v));
                    queue.pushCrc(queue);
                    byte[] write = SerialPortMaster.instance().write(this, queue.peekAll());
                    result.set(result.get() || (write != null && CRCUtil.checkCRC(write)));
                }
                break;
            case "per":
                for (Map.Entry<Integer, Integer> c : codeValues.entrySet()) {
                    ByteQueue queue = new ByteQueue();
                    queue.push(new byte[]{});
                    int light = c.getKey();
                    int v = c.getValue();
                    queue.push(light);
                    queue.push(getBrightnessValue(v));
                    queue.pushCrc(queue);
                    byte[] write = SerialPortMaster.instance().write(this, queue.peekAll());
                    result.set(result.get() || (write != null && CRCUtil.checkCRC(write)));
                }
                break;
        }
        if (callBack != null) {
            callBack.onControl(result.get(), null);
        }
    }

    @Override
    public void controlRGB(String code, int r, int g, int b, IControlCallBack callBack) {
        ByteQueue queue = new ByteQueue();
        // The fixed header carries this module's address cast to one byte. The target and then the
        // red, green and blue values follow it.
        queue.push(new byte[]{0x66, (byte) this.address, 0x07, 0x0B, 0x0C});
        int target = 0;
        try {
            target = Integer.parseInt(code);
        } catch (Exception e) {
            logger.e(e);
        }
        // A parse failure is logged and target 0 is sent; the call is not aborted.
        queue.push(target);
        queue.push(r);
        queue.push(g);
        queue.push(b);
        queue.pushCrc(queue);
        byte[] write = SerialPortMaster.instance().write(this, queue.peekAll());
        if (callBack != null) {
            callBack.onControl(write != null && CRCUtil.checkCRC(write), null);
        }
    }

    @Override
    public void controlRGB(HashMap<String, int[]> codeRGBs, IControlCallBack callBack) {
        AtomicBoolean result = new AtomicBoolean(false);
        // Each array is read at indexes 0, 1 and 2 as red, green and blue, so every array needs at
        // least three entries.
        for (Map.Entry<String, int[]> entry : codeRGBs.entrySet()) {
            ByteQueue queue = new ByteQueue();
            queue.push(new byte[]{0x66, (byte) this.address, 0x07, 0x0B, 0x0C});
            String code = entry.getKey();
            int[] rgb = entry.getValue();
            int target = 0;
            try {
                target = Integer.parseInt(code);
            } catch (Exception e) {
                logger.e(e);
            }
            queue.push(target);
            queue.push(rgb[0]);
            queue.push(rgb[1]);
            queue.push(rgb[2]);
            queue.pushCrc(queue);
            byte[] write = SerialPortMaster.instance().write(this, queue.peekAll());
            result.set(result.get() || (write != null && CRCUtil.checkCRC(write)));
        }
        if (callBack != null) {
            callBack.onControl(result.get(), null);
        }
    }

    /**
     * Pushes shortAddress, then group; the frame has the same shape as lightAddInGroup. The reply
     * from write is discarded, so a failed write is never reported to the caller.
     */
    @Override
    public void lightExitGroup(int shortAddress, int group) {
        ByteQueue queue = new ByteQueue();
        queue.push(new byte[]{});
        queue.push(shortAddress);
        queue.push(group);
        queue.pushCrc(queue);
        SerialPortMaster.instance().write(this, queue.peekAll());
    }

    /**
     * Same frame shape as lightExitGroup, and the reply is likewise discarded.
     */
    @Override
    public void lightAddInGroup(int shortAddress, int group) {
        ByteQueue queue = new ByteQueue();
        queue.push(new byte[]{});
        queue.push(shortAddress);
        queue.push(group);
        queue.pushCrc(queue);
        SerialPortMaster.instance().write(this, queue.peekAll());
    }

    /**
     * Pushes shortAddress, then scene; the reply is discarded.
     */
    @Override
    public void lightExitScene(int shortAddress, int scene) {
        ByteQueue queue = new ByteQueue();
        queue.push(new byte[]{});
        queue.push(shortAddress);
        queue.push(scene);
        queue.pushCrc(queue);
        SerialPortMaster.instance().write(this, queue.peekAll());
    }

    /**
     * Pushes eight fields in a fixed order: short address, scene, converted brightness, r, g, b, w
     * and converted colour temperature, then the CRC. Brightness and colorTem go through the same
     * helpers as control, so stored scene values match live control values.
     */
    @Override
    public void lightAddInScene(int shortAddress, int scene, int brightness, int r, int g, int b, int w, int colorTem) {
        ByteQueue queue = new ByteQueue();
        queue.push(new byte[]{});
        queue.push(shortAddress);
        queue.push(scene);
        queue.push(getBrightnessValue(brightness));
        queue.push(r);
        queue.push(g);
        queue.push(b);
        queue.push(w);
        queue.push(getColorTemValue(colorTem));
        queue.pushCrc(queue);
        SerialPortMaster.instance().write(this, queue.peekAll());
    }

    @Override
    public void executeScene(int group, int scene, IControlCallBack callBack) {
        ByteQueue queue = new ByteQueue();
        // Uses the address-based header like controlRGB, followed by group and scene. The callback
        // message is an empty string here, where the control methods pass null.
        queue.push(new byte[]{0x66, (byte) this.address, 0x07, 0x09, 0x09});
        queue.push(group);
        queue.push(scene);
        queue.pushCrc(queue);
        byte[] write = SerialPortMaster.instance().write(this, queue.peekAll());
        if (callBack != null) {
            callBack.onControl(write != null && CRCUtil.checkCRC(write), "");
        }
    }

    /**
     * The value sent is read from param using value directly as the index, so value must lie
     * within the table's bounds.
     */
    private int getBrightnessValue(int value) {
        int[] param = { };
        return param[value];
    }

    /**
     * Maps value linearly so that 0 gives 25 and 100 gives 70, using integer division. For
     * example, 50 gives (2500 + 2250) / 100 = 47. Both special cases return exactly what the
     * formula would give.
     */
    private int getColorTemValue(int value) {
        if (value == 0) {
            return 25;
        } else if (value == 100) {
            return 70;
        }
        return (2500 + 45 * value) / 100;
    }
}
