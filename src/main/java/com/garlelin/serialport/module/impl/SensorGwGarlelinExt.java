/*
 * Polls an external key-panel port behind a sensor gateway and hands on the inner frames the
 * gateway relays. addIModule fills the panel map, and createPollData builds and caches one read
 * frame. pollCallBack unwraps each reply and passes the inner frame to the pollCallBack of the
 * GuiBang or rotary GuiBang panel registered for its short address.
 */
package com.garlelin.serialport.module.impl;

import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.module.base.BaseKeyPanel;
import com.garlelin.serialport.module.base.BaseModule;
import com.garlelin.serialport.module.base.BaseRotaryKeyPanel;
import com.garlelin.serialport.utils.ByteQueue;
import com.garlelin.serialport.utils.CRCUtil;

import java.util.HashMap;

/**
 * 传感网关外接按键面板，转发GuiBang面板和旋转GuiBang面板的数据
 */
public class SensorGwGarlelinExt extends BaseModule implements IPollModule {
    private int address;
    private final HashMap<String, BaseKeyPanel> keyPanels;

    /**
     * Creates its own module entity with code 9999 and timeout 100. An address string that is not
     * a decimal integer leaves address at 0, so createPollData returns null.
     */
    public SensorGwGarlelinExt(String address) {
        super(new com.garlelin.db.entity.Module());
        module.setModuleCode("9999");
        module.setTimeout(100);
        keyPanels = new HashMap<>();
        try {
            this.address = Integer.parseInt(address);
        } catch (Exception ignored) {
        }
    }

    @Override
    public byte[] createPollData() {
        if (address == 0)
            return null;

        if (pollData != null)
            return pollData;

        //读取开关按键状态
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(0x66);
        byteQueue.push(address);
        byteQueue.push(new byte[]{3, 7, 9});
        byteQueue.pushCrc(byteQueue);
        pollData = byteQueue.peekAll();

        return pollData;
    }

    @Override
    public void pollCallBack(byte[] backData) {
        if (backData != null) {
            int len = backData.length;

            if (!CRCUtil.checkCRC(backData)) {
                return;
            }

            //截取内层的485透传数据
            len -= 7;
            if (len <= 0)
                return;

            byte[] subData = new byte[len];
            System.arraycopy(backData, 5, subData, 0, len);

            if (CRCUtil.checkCRC(subData)) {
                int shortAddress = subData[0] & 0xFF;

                // The keys must match those built in addIModule, so the registered address string
                // must be the plain decimal short address, such as "5" rather than "05". If both
                // kinds of panel share an address, the plain GuiBang panel gets the frame.
                BaseKeyPanel keyPanel = keyPanels.get("K_" + "GuiBang" + shortAddress);
                if (keyPanel != null) {
                    keyPanel.pollCallBack(subData);
                    return;
                }

                keyPanel = keyPanels.get("K_" + "Rotary_" + "GuiBang" + shortAddress);
                if (keyPanel != null) {
                    keyPanel.pollCallBack(subData);
                }
            }

        }
    }

    public void addIModule(String address, IModule iModule) {
        if (iModule instanceof KeyPanelGuiBang) {
            keyPanels.put("K_GuiBang" + address, (BaseKeyPanel) iModule);
        } else if (iModule instanceof KeyPanelRotaryGuiBang) {
            keyPanels.put("K_Rotary_GuiBang" + address, (BaseRotaryKeyPanel) iModule);
        }
    }

    @Override
    public boolean isPollResponse() {
        return true;
    }
}
