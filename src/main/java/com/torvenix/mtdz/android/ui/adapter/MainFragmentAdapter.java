/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry in list order.
 */
package com.torvenix.mtdz.android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MainFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // The list is kept by reference, so the page count and content follow it. Positions must
        // stay within its size.
        this.fragments = list;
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
