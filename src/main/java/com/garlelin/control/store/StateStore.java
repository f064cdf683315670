/*
 * Caches device states in a map keyed by state id. cache() replaces the whole map from a list.
 * updateDevState() stores a new State of type 2 in the map and queues an insert-or-replace through
 * an asynchronous DAO session, so the map is current at once while the database write completes
 * later.
 */
package com.garlelin.control.store;

import com.garlelin.db.DBFactory;
import com.garlelin.db.entity.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备状态信息，在缓存中的.
 */
public class StateStore {

    private final HashMap<String, State> statesMap;

    private StateStore() {
        statesMap = new HashMap<>();
    }

    private static StateStore instance;

    public static StateStore instance() {
        if (instance == null) {
            instance = new StateStore();
        }
        return instance;
    }

    /**
     * states must be non-null, since the loop dereferences it. When two entries share an id, the
     * last one wins.
     */
    public void cache(List<State> states) {
        statesMap.clear();
        for (State state : states) {
            statesMap.put(state.getStateId(), state);
        }
    }

    public void updateDevState(String devId, String state) {
        updateState(devId, 2, state);
    }

    /**
     * 修改缓存中的状态并异步写入数据库
     *
     * @param stateId
     * @param type
     * @param state
     */
    private void updateState(String stateId, int type, String state) {
        State oe = new State();
        oe.setStateId(stateId);
        oe.setType(type);
        oe.setStatus(state);

        // A freshly built State replaces any cached one for this id, so fields other than id, type
        // and status are not carried over.
        statesMap.put(stateId, oe);
        DBFactory.instance().getDaoSession().startAsyncSession().insertOrReplace(oe);
    }

    public List<State> getStates() {
        return new ArrayList<>(statesMap.values());
    }

    public State findStateById(String stateId) {
        return statesMap.get(stateId);
    }
}
