/*
 * Hosts SanHuoFragment and ZhuancheFragment in a MyViewPage pager switched by a SegmentTabLayout.
 * Picking a tab moves the pager, and a page change moves the tab, so the two stay on the same
 * index. The setup relies on mFragments and mTitles being in the same order and of the same
 * length.
 */
package com.alvira.materialhome.hdt.ui.home.send.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.ui.BaseFragment;
import com.alvira.materialhome.hdt.ui.view.MyViewPage;

import java.util.ArrayList;

public class SendFragment extends BaseFragment implements View.OnClickListener {


    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.home_fragment_send, null, false);

        // The order here must match mTitles: index 0 is SanHuoFragment and index 1 is
        // ZhuancheFragment.
        mFragments.add(new SanHuoFragment());
        mFragments.add(new ZhuancheFragment());
        vp = mRootView.findViewById(R.id.vp_2);
        // Uses the child fragment manager because these pages live inside this fragment.
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout_1.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vp.setScanScroll(false);
        tabLayout_1 = mRootView.findViewById(R.id.segmenttab);
        tabLayout_1.setTabData(mTitles);
        tabLayout_1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @Override
    protected void initData(boolean isSavedInstanceStateNull) {


    }

    @Override
    protected void initEvents() {

    }
    /**
     * Serves the two prebuilt fragments from mFragments; the page count is the list size, and
     * titles come from mTitles by the same index.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
    /**
     * Tab labels, also read by getPageTitle, so their count must equal the size of mFragments.
     */
    private String[] mTitles = {"拼车", "集装"};
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    SegmentTabLayout tabLayout_1;
    MyViewPage vp;

    @Override
    public void onClick(View v) {

    }
}
