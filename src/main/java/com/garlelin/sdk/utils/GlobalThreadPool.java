/*
 * One cached thread pool shared by all callers, reusing idle threads and creating new ones on
 * demand.
 */
package com.garlelin.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlobalThreadPool {

    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static ExecutorService getPool(){
        return pool;
    }
}
