/*
 * Builds the same home screen as its sibling activity, but the send and receive pages are switched
 * by a segmented tab bar built from mTitles instead of clickable layouts. onCreate inflates
 * activity_main2, logs the Walle install channel, wires the views through findById, then reports
 * the registration id. The tab bar and pager keep each other in step: choosing a tab moves the
 * pager, and a page change moves the selected tab. The title button and drawer header items share
 * one onClick, and the back key needs two presses within two seconds to leave.
 */
package com.alvira.materialhome.hdt.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.BaseApplication;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.BaseFragment;
import com.alvira.materialhome.hdt.ui.common.WebViewActivity;
import com.alvira.materialhome.hdt.ui.home.receive.fragment.ReceiveFragment;
import com.alvira.materialhome.hdt.ui.home.send.fragment.SendFragment;
import com.alvira.materialhome.hdt.ui.self.MoreSettingActivity;
import com.alvira.materialhome.hdt.ui.self.MyDriverActivity;
import com.alvira.materialhome.hdt.ui.self.MyOrderActivity;
import com.alvira.materialhome.hdt.ui.self.MyReceiveActivity;
import com.alvira.materialhome.hdt.ui.view.MyViewPage;
import com.meituan.android.walle.WalleChannelReader;

import java.util.ArrayList;

public class MainActivity2 extends BaseActivity {
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private ArrayList<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    DrawerLayout drawer;
    NavigationView mNavigationView;
    private SendFragment sendFragment;
    private ReceiveFragment receiveFragment;
    /**
     * Holds the last fragment passed to switchContent; it is compared by reference so that
     * switching to the same fragment again is skipped.
     */
    private BaseFragment currentFragment;
    long mExitTime = 0;
    SegmentTabLayout tabLayout_1;
    /**
     * One title per pager page. Its length must equal the size of mFragments, because getPageTitle
     * indexes it by position and the tab bar takes its tabs from it.
     */
    private String[] mTitles = {"发货", "收货"};
    MyViewPage vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Log.e("test", "渠道"+WalleChannelReader.getChannel(getApplicationContext()));
        findById();
        sendReg();

    }

    /**
     * 发送RegId
     */
    public void sendReg() {
        // Sends nothing without a user token. The request passes the REGID stored in preferences,
        // the token and the current time in milliseconds as text, and both outcomes are only
        // logged.
        if (Constant.myInfo != null && Constant.myInfo.getToken() != null) {
            String regId = Constant.mSP.getString(Constant.REGID);
            Log.e("test", "regid===" + regId);
            (new ApiModelImpl()).updateRegistrationid(regId, Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
                @Override
                public void onComplected(CallResult callResult) {
                    Log.e("test", "id成功===" + callResult.getInfo());
                }

                @Override
                public void onFailed(String msg) {
                    Log.e("test", "id错误===" + msg);
                }
            });
        }

    }

    public void findById() {

        drawer = findViewById(R.id.drawer_layout);
        initNav();

        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();

        sendFragment = new SendFragment();
        receiveFragment = new ReceiveFragment();
        // Add order sets the page indices: send is 0 and receive is 1, matching the order of
        // mTitles.
        mFragments.add(sendFragment);
        mFragments.add(receiveFragment);
        vp = findViewById(R.id.vp_2);
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads tabLayout_1 when the callback fires; the field is only assigned further
                // down, so no page change may happen before that assignment.
                tabLayout_1.setCurrentTab(position);
                // Each selection of the receive page reloads it; selecting the send page only
                // moves the tab.
                if (position == 1)
                    receiveFragment.refresh();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setScanScroll(false);

        tabLayout_1 = findViewById(R.id.tl_1);
        // Tab positions follow mTitles, so tab 0 is send and tab 1 is receive, the same as the
        // pager pages.
        tabLayout_1.setTabData(mTitles);
        tabLayout_1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap drives the pager, and the page listener above then refreshes the
                // receive page when needed.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        findViewById(R.id.title_ib_back).setOnClickListener(this);
    }

    private void initNav() {
        mNavigationView = findViewById(R.id.nav_view);
        View headerView = mNavigationView.getHeaderView(0);
        headerView.findViewById(R.id.hyddLayout).setOnClickListener(this);
        headerView.findViewById(R.id.wdqbLayout).setOnClickListener(this);
        headerView.findViewById(R.id.yqyjLayout).setOnClickListener(this);
        headerView.findViewById(R.id.wdsjLayout).setOnClickListener(this);
        headerView.findViewById(R.id.shjlLayout).setOnClickListener(this);
        headerView.findViewById(R.id.gdszLayout).setOnClickListener(this);
        headerView.findViewById(R.id.jjhdtLayout).setOnClickListener(this);
        TextView tv_nickname = headerView.findViewById(R.id.tv_nickname);

        // The nickname is shown only for a user with a non-empty phone, and a null nickname
        // becomes empty text.
        if (Constant.myInfo != null && Constant.myInfo.getPhone() != null && !"".equals(Constant.myInfo.getPhone())) {

            tv_nickname.setText(Constant.myInfo.getNickname() == null ? "" : Constant.myInfo.getNickname());

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come straight from mTitles; a position past its end would throw
            // ArrayIndexOutOfBoundsException.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the manager hands back the page it kept, not the new instance.
            Object fragment = super.instantiateItem(container, position);
            // Keeps receiveFragment on the attached instance so that refresh() reaches the visible
            // page. The cast depends on position 1 always being the receive fragment.
            if (position == 1) receiveFragment = (ReceiveFragment) fragment;
            return fragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first event of a back press and consumes it; held-key repeats go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Worked example: a press at 5000 with mExitTime 0 gives 5000 > 2000, so it prompts and
        // stores 5000. A second press at 6800 gives 1800, so activities are cleared and this
        // screen finishes.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            BaseApplication.clearActivities();
            finish();
        }
    }

    public void switchContent(BaseFragment from, BaseFragment to) {
        // Returns early when the target is already current, so repeated calls do not queue
        // duplicate transactions.
        if (currentFragment == to) {
            return;
        }
        currentFragment = to;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The animations are set before replace because they apply only to operations added after
        // them in the transaction.
        transaction.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
        transaction.replace(R.id.fl_content, to).commit();
        // Asks the framework to rebuild the options menu, so it can reflect the newly shown
        // fragment.
        invalidateOptionsMenu();
    }


    @Override
    public void onClick(View v) {
        // Views registered with this in findById and initNav all arrive here and are told apart by
        // their id.
        switch (v.getId()) {
            case R.id.title_ib_back:
                drawer.openDrawer(Gravity.START);
                break;
            case R.id.hyddLayout:
                Intent orderIntent = new Intent(MainActivity2.this, MyOrderActivity.class);
                startActivity(orderIntent);
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.wdqbLayout:
                // These two items have no screen yet; each only shows a short toast and closes the
                // drawer.
                Toast.makeText(MainActivity2.this, "敬请期待", Toast.LENGTH_SHORT).show();
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.yqyjLayout:
                Toast.makeText(MainActivity2.this, "敬请期待", Toast.LENGTH_SHORT).show();
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.wdsjLayout:
                Intent driverIntent = new Intent(MainActivity2.this, MyDriverActivity.class);
                startActivity(driverIntent);
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.shjlLayout:
                Intent receiveIntent = new Intent(MainActivity2.this, MyReceiveActivity.class);
                startActivity(receiveIntent);
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.gdszLayout:
                Intent settingIntent = new Intent(MainActivity2.this, MoreSettingActivity.class);
                startActivity(settingIntent);
                drawer.closeDrawer(Gravity.START);
                break;

            case R.id.jjhdtLayout:
                // Opens the web screen with a fixed title and the address from Constant.hdt_url,
                // passed as extras named title and url.
                Intent aboutIntent = new Intent(MainActivity2.this, WebViewActivity.class);
                aboutIntent.putExtra("title", "了解示例物流");
                aboutIntent.putExtra("url", Constant.hdt_url);
                startActivity(aboutIntent);
                drawer.closeDrawer(Gravity.START);
                break;

        }
    }
}
