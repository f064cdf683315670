/*
 * Adds nothing to BaseKeyPanel beyond passing the module record to its constructor.
 */
package com.garlelin.serialport.module.impl;

import com.garlelin.serialport.module.base.BaseKeyPanel;

public class KeyPanelSH extends BaseKeyPanel {
    public KeyPanelSH(com.garlelin.db.entity.Module module) {
        super(module);
    }
}
