/*
 * Pages over a caller-owned list of TruckFragment, one page per item in list order. As a state
 * pager, it may destroy off-screen fragments and keep only their saved state.
 */
package com.alvira.materialhome.hdt.ui.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alvira.materialhome.hdt.ui.home.send.fragment.TruckFragment;

import java.util.List;

/**
 * SanHuoFragment's truck type pages.
 */
public class TruckViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<TruckFragment> fragments;

    public TruckViewPagerAdapter(FragmentManager fm, List<TruckFragment> fragments) {
        super(fm);
        // The list is kept by reference, so after changing it, call notifyDataSetChanged for the
        // page count to follow.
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
