/*
 * Keeps query and call service definitions in two maps keyed by service name, each replaced
 * wholesale by its cache method. Lookups by name are direct map reads. Lookups by type scan the
 * values and return the first match in HashMap iteration order when several services share a type.
 * The list getters return new ArrayList copies, so callers can change them without affecting the
 * maps.
 */
package com.garlelin.control.store;

import com.garlelin.db.entity.CallService;
import com.garlelin.db.entity.QueryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceStore {

    private final HashMap<String, QueryService> queryServicesMap;

    private final HashMap<String, CallService> callServicesMap;

    private ServiceStore() {
        queryServicesMap = new HashMap<>();
        callServicesMap = new HashMap<>();
    }

    private static ServiceStore instance;

    public static ServiceStore instance() {
        if (instance == null) {
            instance = new ServiceStore();
        }
        return instance;
    }

    /**
     * Clears first, so a null or empty list leaves the map empty. Services sharing a name keep
     * only the last one in the list.
     */
    public void cacheQueryServices(List<QueryService> queryServices) {
        queryServicesMap.clear();

        if (queryServices != null && !queryServices.isEmpty()) {
            for (QueryService service : queryServices) {
                queryServicesMap.put(service.getName(), service);
            }
        }
    }

    /**
     * Same replace-all rule as cacheQueryServices: the map is cleared first, and for a duplicate
     * name the last service wins.
     */
    public void cacheCallServices(List<CallService> services) {
        callServicesMap.clear();

        if (services != null && !services.isEmpty()) {
            for (CallService service : services) {
                callServicesMap.put(service.getName(), service);
            }
        }
    }

    public List<CallService> getCallServices() {
        return new ArrayList<>(callServicesMap.values());
    }

    public List<QueryService> getQueryServices() {
        return new ArrayList<>(queryServicesMap.values());
    }

    public QueryService getQueryServiceByName(String name) {
        return queryServicesMap.get(name);
    }

    public CallService getCallServiceByName(String name) {
        return callServicesMap.get(name);
    }

    /**
     * type must be non-null, since equals is called on it; the method returns null when no service
     * matches.
     */
    public QueryService getQueryServiceByType(String type) {
        for (QueryService qs : queryServicesMap.values()) {
            if (type.equals(qs.getType())) {
                return qs;
            }
        }

        return null;
    }

    public CallService getCallServiceByType(String type) {
        for (CallService cs : callServicesMap.values()) {
            if (type.equals(cs.getType())) {
                return cs;
            }
        }
        return null;
    }
}
