/*
 * Login screen that hosts two login fragments in a ViewPager under a pair of tab headers: one logs
 * in by account, the other by SMS code. LoginPresenter is created at the end of onCreate and calls
 * back into initView, which builds the pager and keeps the header colours in step with the
 * selected page. Tapping a header switches pages, and the contact link opens a web page. The Back
 * key is intercepted, so two presses within two seconds end the whole app instead of leaving this
 * screen.
 */
package com.alvira.materialhome.hdt.ui.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.BaseApplication;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.BaseFragment;
import com.alvira.materialhome.hdt.ui.common.WebViewActivity;
import com.alvira.materialhome.hdt.ui.user.login.fragment.account.LoginFragmentAccount;
import com.alvira.materialhome.hdt.ui.user.login.fragment.vcode.LoginFragmentVcode;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements ILoginContract.View {
    private LinearLayout zhdlLayout, yzmdlLayout;
    private TextView zhdlTv, yzmdlTv, zhdlLine, yzmdlLine;
    private ViewPager viewPager;
    ILoginContract.Presenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        zhdlLayout = findViewById(R.id.zhdlLayout);
        yzmdlLayout = findViewById(R.id.yzmdlLayout);
        yzmdlTv = findViewById(R.id.yzmdlTv);
        zhdlTv = findViewById(R.id.zhdlTv);
        zhdlLine = findViewById(R.id.zhdlLine);
        yzmdlLine = findViewById(R.id.yzmdlLine);
        // The activity itself is the click listener, and onClick tells the views apart by their
        // id.
        zhdlLayout.setOnClickListener(this);
        yzmdlLayout.setOnClickListener(this);
        findViewById(R.id.contactus).setOnClickListener(this);

        viewPager = findViewById(R.id.viewPager);

        // Must follow the findViewById calls, because the presenter's constructor calls initView,
        // which uses viewPager and the tab views.
        new LoginPresenter(this);
    }

    @Override
    public void initView() {
        frameLayoutList = new ArrayList<BaseFragment>();
        // The order here fixes the page indices: 0 is account login and 1 is code login. This
        // matches onClick, onPageSelected and the adapter's titles.
        frameLayoutList.add(new LoginFragmentAccount());
        frameLayoutList.add(new LoginFragmentVcode());
        viewPager.setAdapter(new MainAdapter(getSupportFragmentManager(), frameLayoutList));
        //初始化为第一个界面
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // Page 0 highlights the account tab, and any other index highlights the code tab,
                // which fits the two pages added above.
                if (index == 0) {
                    zhdlTv.setTextColor(getResources().getColor(R.color.black));
                    yzmdlTv.setTextColor(getResources().getColor(R.color.text_color_gray));
                    zhdlLine.setBackgroundResource(R.color.main_color);
                    yzmdlLine.setBackgroundResource(R.color.line_color);
                } else {
                    yzmdlTv.setTextColor(getResources().getColor(R.color.black));
                    zhdlTv.setTextColor(getResources().getColor(R.color.text_color_gray));
                    yzmdlLine.setBackgroundResource(R.color.main_color);
                    zhdlLine.setBackgroundResource(R.color.line_color);
                }
            }
        });
    }


    //碎片
    List<BaseFragment> frameLayoutList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhdlLayout:   //账号登录
                viewPager.setCurrentItem(0);
                break;
            case R.id.yzmdlLayout:  //验证码登录
                viewPager.setCurrentItem(1);
                break;
            case R.id.contactus:
               // While Constant.About_us is empty, this shows a notice and opens nothing.
               // Otherwise WebViewActivity loads Constant.hdt_url under the contact title.
               if (TextUtils.isEmpty(Constant.About_us)){
                   Toast.makeText(LoginActivity.this, "暂无资料", Toast.LENGTH_SHORT).show();
                   return;
               }
                Log.e("test", Constant.About_us + "====");
                Intent contactusIntent = new Intent(this, WebViewActivity.class);
                contactusIntent.putExtra("title", "联系我们");
                contactusIntent.putExtra("url", Constant.hdt_url);
                startActivity(contactusIntent);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 按钮监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press counts. Auto-repeat events from a held key fall through
        // to the default handling, so holding Back cannot reach the exit branch.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 记时器
     */
    long mExitTime = 0;

    /**
     * Example: the first press finds mExitTime at 0, far more than 2000 ms ago, so it shows the
     * hint and stores the time. A second press 1500 ms later takes the else branch and exits,
     * while a press 2500 ms later only shows the hint again.
     */
    private void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            //结束所有Activity
            BaseApplication.clearActivities();
            System.exit(0);
        }
    }

    /**
     * viewpager的适配器
     */
    class MainAdapter extends FragmentStatePagerAdapter {
        /**
         * The list built in initView, kept without copying.
         */
        private List<BaseFragment> mFragments;
        /**
         * Indexed by page position, so it must stay as long as mFragments.
         */
        private final String[] titles = {"帐号登录", "短信验证码登录"};

        public MainAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            mFragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instance created in initView for that position, not a new one.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void closeButton() {
        // Reached through LoginPresenter.closeButton.
        finish();
    }

    @Override
    public void setPresenter(ILoginContract.Presenter p) {
        mPresenter = p;
    }

}
