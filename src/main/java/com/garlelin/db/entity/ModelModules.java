/*
 * Pairs a module status string with a nested Module. The module's id, code, type and address are
 * read through getters that return null when no Module is set.
 */
package com.garlelin.db.entity;

public class ModelModules {
    private String status;
    private Module moduleVo;

    public String getModuleId() {
        if (moduleVo != null) {
            return moduleVo.getModuleId();
        }
        return null;
    }

    public String getModuleCode() {
        if (moduleVo != null) {
            return moduleVo.getModuleCode();
        }
        return null;
    }

    /**
     * Named as an address here, but the value comes from the Module's getRs485Address.
     */
    public String getModuleAddress() {
        if (moduleVo != null) {
            return moduleVo.getRs485Address();
        }
        return null;
    }

    public String getModuleType() {
        if (moduleVo != null) {
            return moduleVo.getModuleType();
        }
        return null;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setModuleVo(Module moduleVo) {
        this.moduleVo = moduleVo;
    }

    public Module getModuleVo() {
        return moduleVo;
    }
}
