/*
 * Keeps a process-wide list of registered fragments. popAll calls back() on each in registration
 * order, then empties the list, and the copy-on-write list lets back() change it mid-loop.
 */
package com.garlelin.sdk.utils;

import com.garlelin.sdk.base.BaseFragment;

import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentManager {

    private final static CopyOnWriteArrayList<BaseFragment> fragments = new CopyOnWriteArrayList<>();

    public static void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
    }

    public static void removeFragment(BaseFragment fragment) {
        fragments.remove(fragment);
    }

    public static void popAll() {
        for (BaseFragment fragment : fragments) {
            fragment.back();
        }
        fragments.clear();
    }
}
