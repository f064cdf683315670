/*
 * Gives a ViewPager one Fragment per page from the caller's list: getItem returns the list element
 * at the page position, and getCount returns the list size.
 */
package com.garlelin.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager页面适配器，每页一个Fragment
 */
public class VPAdapter extends FragmentPagerAdapter {

    /**
     * This is the caller's own list, not a copy, so the page count follows that list's size.
     */
    private final List<? extends Fragment> fragments;

    public VPAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
