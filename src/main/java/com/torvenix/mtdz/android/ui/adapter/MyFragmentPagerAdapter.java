/*
 * Serves a list of fragments to a ViewPager and optionally gives each page a title from a parallel
 * list of strings.
 */
package com.torvenix.mtdz.android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments; // 每个Fragment对应一个Page
    private List<String> titles;

    /**
     * Without titles, each page is titled by its index.
     */
    public MyFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    public MyFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty titles list gives the index as text, for example "2" for the third page.
        // Otherwise titles must have an entry for every fragment position.
        return titles == null||this.titles.size() == 0 ? "" + position : titles.get(position);
    }

}
