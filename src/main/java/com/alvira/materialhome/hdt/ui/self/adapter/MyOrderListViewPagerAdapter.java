/*
 * Serves a list of order-list fragments to a ViewPager, one page per fragment in list order: the
 * pager gets the page count from getCount and the fragment at each position from getItem.
 */
package com.alvira.materialhome.hdt.ui.self.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvira.materialhome.hdt.ui.self.fragment.MyOrderListFragment;

import java.util.List;

/**
 * MyOrderActivity's three order tabs.
 */
public class MyOrderListViewPagerAdapter extends FragmentPagerAdapter {
    private final List<MyOrderListFragment> fragments;

    public MyOrderListViewPagerAdapter(FragmentManager fm, List<MyOrderListFragment> fragments) {
        super(fm);
        // The list is kept by reference, not copied.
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
