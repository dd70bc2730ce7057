/*
 * Hosts the home screen: a two-page pager with a send page and a receive page, a navigation drawer
 * whose header items open other screens, and three layouts that act as tabs. onCreate inflates the
 * layout, logs the install channel read by Walle, wires all views through findById (which calls
 * initNav), then reports the stored registration id if a user token is known. The title button,
 * the drawer items and the three layouts all send their clicks to one onClick, which dispatches on
 * view id. The back key is intercepted, so leaving takes two presses within two seconds.
 */
package com.alvira.materialhome.hdt.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

public class MainActivity extends BaseActivity {
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Pages in pager order: index 0 is the send page and index 1 the receive page. The position 1
     * hard-coded in onPageSelected and instantiateItem depends on this order.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    DrawerLayout drawer;
    NavigationView mNavigationView;
    private SendFragment sendFragment;
    private ReceiveFragment receiveFragment;
    private BaseFragment currentFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt. Because it starts
     * at 0, the first press always prompts: the current time is far more than 2000 past it.
     */
    long mExitTime = 0;
    private View layout1;
    private View layout2;
    private View layout3;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;

    MyViewPage vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.e("test", "渠道"+WalleChannelReader.getChannel(getApplicationContext()));
        findById();
        sendReg();
    }

    /**
     * 发送RegId
     */
    public void sendReg() {
        // Runs only for a user with a token; otherwise nothing is sent. The request carries the
        // stored REGID value, the token and the current time in milliseconds as a decimal string.
        // Success and failure are only logged, with no retry and no change to the screen.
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
        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        layout3 = findViewById(R.id.layout3);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        drawer = findViewById(R.id.drawer_layout);
        // initNav must run after layout1 to layout3 are looked up above, because it attaches click
        // listeners to them; if it ran earlier, those fields would still be null and the calls
        // would throw.
        initNav();

        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();

        sendFragment = new SendFragment();
        receiveFragment = new ReceiveFragment();
        mFragments.add(sendFragment);
        mFragments.add(receiveFragment);
        vp = findViewById(R.id.vp_2);
        // The adapter asks getItem for a page only when the fragment manager holds no fragment for
        // that position, so the two instances created above can be passed over in favour of
        // restored ones.
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The receive page is refreshed each time it becomes the selected page; selecting
                // the send page does nothing extra.
                if (position == 1)
                    receiveFragment.refresh();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setScanScroll(false);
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
        // Registered here rather than in findById, which is why initNav depends on those lookups
        // having run.
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);

        TextView tv_nickname = headerView.findViewById(R.id.tv_nickname);

        if (Constant.myInfo != null && Constant.myInfo.getPhone() != null && !"".equals(Constant.myInfo.getPhone())) {
            // The nickname is set only when the user has a non-empty phone, and a null nickname
            // shows as empty text. With no user info, the header keeps the text it was inflated
            // with.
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
            // The page count follows mFragments, which holds 2 entries after findById.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty; page switching is driven by layout1 and layout2 in onClick.
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the manager hands back the page it kept, not the new instance.
            Object fragment = super.instantiateItem(container, position);
            // Keeps receiveFragment pointing at the fragment that is actually attached, so
            // refresh() in onPageSelected reaches the one on screen. The cast relies on position 1
            // always holding a ReceiveFragment.
            if (position == 1) receiveFragment = (ReceiveFragment) fragment;
            return fragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press is handled; repeats from holding the key fall through to
        // the default handling. Returning true consumes the event, so the framework does not close
        // the activity itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Worked example: with mExitTime at 0, a press at time 10000 gives 10000 > 2000, so a
        // prompt is shown and the time is stored. A press at 11500 gives 1500, so activities are
        // cleared and this one finishes. A press at 12500 instead gives 2500, which prompts again
        // and restarts the window. A gap of exactly 2000 exits.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            BaseApplication.clearActivities();
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // Every view registered with this in findById and initNav lands here and is told apart by
        // its id.
        switch (v.getId()) {
            case R.id.title_ib_back:
                drawer.openDrawer(Gravity.START);
                break;
            case R.id.layout1:
                // layout1 and layout2 act as tabs: the chosen one's text turns white, the rest
                // black, then the pager moves. Moving to page 1 fires onPageSelected, which
                // refreshes the receive page.
                tv1.setTextColor(getResources().getColor(R.color.white));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setTextColor(getResources().getColor(R.color.black));
                vp.setCurrentItem(0);
                break;
            case R.id.layout2:
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.white));
                tv3.setTextColor(getResources().getColor(R.color.black));
                vp.setCurrentItem(1);
                break;
            case R.id.layout3:
                // layout3 opens the settings screen instead of a page and leaves the tab colours
                // as they were.
                Intent layout3Intent = new Intent(MainActivity.this, MoreSettingActivity.class);
                startActivity(layout3Intent);
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.hyddLayout:
                Intent orderIntent = new Intent(MainActivity.this, MyOrderActivity.class);
                startActivity(orderIntent);
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.wdqbLayout:
                // The wdqbLayout and yqyjLayout items have no screen yet; each only shows a short
                // toast and closes the drawer.
                Toast.makeText(MainActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.yqyjLayout:
                Toast.makeText(MainActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.wdsjLayout:
                Intent driverIntent = new Intent(MainActivity.this, MyDriverActivity.class);
                startActivity(driverIntent);
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.shjlLayout:
                Intent receiveIntent = new Intent(MainActivity.this, MyReceiveActivity.class);
                startActivity(receiveIntent);
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.gdszLayout:
                Intent settingIntent = new Intent(MainActivity.this, MoreSettingActivity.class);
                startActivity(settingIntent);
                drawer.closeDrawer(Gravity.START);
                break;

            case R.id.jjhdtLayout:
                // The web screen gets its title and the address from Constant.hdt_url as string
                // extras named title and url.
                Intent aboutIntent = new Intent(MainActivity.this, WebViewActivity.class);
                aboutIntent.putExtra("title", "了解示例物流");
                aboutIntent.putExtra("url", Constant.hdt_url);
                startActivity(aboutIntent);
                drawer.closeDrawer(Gravity.START);
                break;

        }
    }
}
