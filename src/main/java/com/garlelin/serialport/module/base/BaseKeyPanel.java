/*
 * Key panel base that adds a public key map and maps a position to its decimal text, e.g. 3 to
 * "3". LED and key commands are empty, left for subclasses to fill.
 */
package com.garlelin.serialport.module.base;

import com.garlelin.serialport.dev.impl.Key;
import com.garlelin.serialport.listener.IControlCallBack;
import com.garlelin.serialport.module.IKeyPanel;

import java.util.HashMap;

public class BaseKeyPanel extends BaseModule implements IKeyPanel {

    /**
     * Created empty and never filled here; it is final, so a subclass works with this one map.
     */
    public final HashMap<String, Key> keys = new HashMap<>();


    public BaseKeyPanel(com.garlelin.db.entity.Module module) {
        super(module);
    }

    public BaseKeyPanel(com.garlelin.db.entity.Module module, boolean isDebug) {
        super(module,isDebug);
    }

    @Override
    public String getCodeByPosition(int position) {
        return String.valueOf(position);
    }

    @Override
    public void led(boolean onOff, IControlCallBack iControlCallBack) {

    }

    @Override
    public void key(Key key, String keyAction, IControlCallBack iControlCallBack) {

    }

    @Override
    public void key(HashMap<Key, String> callBackHashMap, IControlCallBack iControlCallBack) {

    }


}
