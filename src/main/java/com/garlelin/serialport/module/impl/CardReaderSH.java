/*
 * Polls a card reader with a request built from constant bytes around the address, with no CRC
 * computed. An 11-byte reply whose byte at index 3 is 0x07 becomes a card-present flag for the
 * listener. Bad or missing replies increase offlineCount, and after more than 10 in a row the
 * module goes offline, the counter restarts and the listener receives a card-absent event.
 */
package com.garlelin.serialport.module.impl;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.module.base.BaseModule;
import com.garlelin.serialport.utils.ByteQueue;

public class CardReaderSH extends BaseModule {
    public CardReaderSH(Module module) {
        super(module);
    }

    public CardReaderSH(Module module, boolean isDebug) {
        super(module, isDebug);
    }

    private final Logger logger = XLog.tag("CardReaderSH").build();

    @Override
    public byte[] createPollData() {
        if (address == 0) {
            logger.e("模块地址数据有误");
            return null;
        }
        if (pollData != null) {
            return pollData;
        }
        // The request begins with header 0xAA 0xBB, then the address and 0x04, and ends with the
        // constants 0x02 0xE1. The frame is the same on every poll, so it is cached in pollData.
        ByteQueue data = new ByteQueue();
        data.push((byte) 0xAA);
        data.push((byte) 0xBB);
        data.push(address);
        data.push((byte) 0x04);
        data.push(new byte[]{});
        data.push((byte) 0x02);
        data.push((byte) 0xE1);
        pollData = data.peekAll();
        return pollData;
    }

    @Override
    public void pollCallBack(byte[] backData) {
        // A reply must be exactly 11 bytes with 0x07 at index 3. A reply of the right length with
        // another code counts as a miss, never an immediate offline, even in debug mode.
        if (backData != null && backData.length == 11) {
            if (backData[3] == 0x07) {
                offlineCount = 0;
                if (!"online".equals(status.getState())) {
                    status.setState("online");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
                // A byte at index 7 equal to 1 means a card is present; any other value reports it
                // absent.
                boolean show = backData[7] == 0x01;
                if (listener != null) {
                    listener.onCard(this, null, address, 1, show, backData);
                }
            } else {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                    // On the 11th consecutive miss, the listener is also told that no card is
                    // present.
                    if (listener != null) {
                        listener.onCard(this, null, address, 1, false, backData);
                    }
                }
            }


        } else {
            // In debug mode a null or wrong-length reply goes offline at once and sends no card
            // event.
            if (isDebug) {
                if (!"offline".equals(status.getState())) {
                    status.setState("offline");
                    if (statusChangeListener != null) {
                        statusChangeListener.onModuleStatusChange(this);
                    }
                }
            } else {
                offlineCount++;
                if (offlineCount > 10) {
                    offlineCount = 0;
                    if (!"offline".equals(status.getState())) {
                        status.setState("offline");
                        if (statusChangeListener != null) {
                            statusChangeListener.onModuleStatusChange(this);
                        }
                    }
                    if (listener != null) {
                        listener.onCard(this, null, address, 1, false, backData);
                    }
                }
            }
        }
    }


    @Override
    public boolean isPollResponse() {
        return true;
    }

}
