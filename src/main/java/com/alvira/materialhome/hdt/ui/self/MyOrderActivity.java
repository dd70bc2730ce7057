/*
 * Shows orders in three tabs backed by a ViewPager of MyOrderListFragment pages, created for
 * order_state 0, 1 and 2 in that order. Tab taps and page swipes both go through setCheck, which
 * highlights the chosen tab's text and underline. A tap also moves the pager and asks that tab's
 * fragment to refresh. For each tab, the list index, pager position, tab number and order_state
 * value are the same number, so they must stay in step.
 */
package com.alvira.materialhome.hdt.ui.self;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.self.adapter.MyOrderListViewPagerAdapter;
import com.alvira.materialhome.hdt.ui.self.fragment.MyOrderListFragment;

import java.util.ArrayList;

/**
 * 订单记录界面
 */
public class MyOrderActivity extends BaseActivity {

    private TextView rightView;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;

    private TextView text1, text2, text3;
    private TextView line1, line2, line3;

    private ViewPager viewPager;

    /**
     * Fragment pages in pager order; index i holds the fragment created with order_state i.
     */
    private ArrayList<MyOrderListFragment> frameLayoutList = new ArrayList<>();

    private MyOrderListViewPagerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorderlist);
        init();
    }

    public void init() {
        ((TextView) findViewById(R.id.titleTv)).setText("订单记录");
        rightView = findViewById(R.id.rightView);

        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        layout3 = findViewById(R.id.layout3);

        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);


        viewPager = findViewById(R.id.viewPager);

        // Each fragment receives its order_state through its arguments, so the value survives when
        // the system recreates the fragment.
        MyOrderListFragment f1 = new MyOrderListFragment();
        Bundle b1 = new Bundle();
        b1.putInt("order_state", 0);
        f1.setArguments(b1);

        frameLayoutList.add(f1);

        MyOrderListFragment f2 = new MyOrderListFragment();
        Bundle b2 = new Bundle();
        b2.putInt("order_state", 1);
        f2.setArguments(b2);

        frameLayoutList.add(f2);

        MyOrderListFragment f3 = new MyOrderListFragment();
        Bundle b3 = new Bundle();
        b3.putInt("order_state", 2);
        f3.setArguments(b3);

        frameLayoutList.add(f3);

        // The support fragment manager hosts the pages, and the adapter reads them from
        // frameLayoutList.
        adapter = new MyOrderListViewPagerAdapter(getSupportFragmentManager(), frameLayoutList);
        viewPager.setAdapter(adapter);

        // Starts on the first tab, order_state 0.
        viewPager.setCurrentItem(0);

        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);

        // Swipes update the tab styling through onPageSelected; the scroll callbacks are left
        // empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setCheck(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap styles the tab, shows its page and refreshes it with the same index, even when
            // that page is already showing; for example, tapping layout2 gives setCheck(1), page 1
            // and refresh(1).
            case R.id.layout1:
                setCheck(0);
                // When the page changes, setCurrentItem also fires onPageSelected, so setCheck
                // runs twice; the direct call still matters when the tapped tab is already the
                // current one.
                viewPager.setCurrentItem(0);
                frameLayoutList.get(0).refresh(0);
                break;
            case R.id.layout2:
                setCheck(1);
                viewPager.setCurrentItem(1);
                frameLayoutList.get(1).refresh(1);
                break;
            case R.id.layout3:
                setCheck(2);
                viewPager.setCurrentItem(2);
                frameLayoutList.get(2).refresh(2);
                break;
        }
    }

    /**
     * Gives the selected tab main_color text and a visible line, and gives the other two gray text
     * with hidden lines; an index outside 0 to 2 changes nothing.
     */
    public void setCheck(int index) {
        switch (index) {
            case 0:
                text1.setTextColor(getResources().getColor(R.color.main_color));
                line1.setVisibility(View.VISIBLE);
                text2.setTextColor(getResources().getColor(R.color.text_color_gray));
                line2.setVisibility(View.GONE);
                text3.setTextColor(getResources().getColor(R.color.text_color_gray));
                line3.setVisibility(View.GONE);
                break;
            case 1:
                text2.setTextColor(getResources().getColor(R.color.main_color));
                line2.setVisibility(View.VISIBLE);
                text1.setTextColor(getResources().getColor(R.color.text_color_gray));
                line1.setVisibility(View.GONE);
                text3.setTextColor(getResources().getColor(R.color.text_color_gray));
                line3.setVisibility(View.GONE);
                break;
            case 2:
                text3.setTextColor(getResources().getColor(R.color.main_color));
                line3.setVisibility(View.VISIBLE);
                text1.setTextColor(getResources().getColor(R.color.text_color_gray));
                line1.setVisibility(View.GONE);
                text2.setTextColor(getResources().getColor(R.color.text_color_gray));
                line2.setVisibility(View.GONE);
                break;
        }
    }
}
