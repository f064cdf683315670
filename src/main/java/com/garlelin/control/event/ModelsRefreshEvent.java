/*
 * Mutable event holding a list of Integer positions; the list is stored as given, not copied.
 */
package com.garlelin.control.event;

import java.util.List;

/**
 * 模式按钮刷新Event，携带要刷新的位置
 */
public class ModelsRefreshEvent {

    private List<Integer> positions;

    public List<Integer> getPositions() {
        return positions;
    }

    public void setPositions(List<Integer> positions) {
        this.positions = positions;
    }
}
