/*
 * Settings screen whose rows open the password, rules, fee-standard, feedback and about screens,
 * and whose exit button logs the user out. Logout posts a message to mHandler, which asks JPush to
 * set an empty alias. The callback logs the outcome and, on the timeout branch, reposts the same
 * message a minute later. The user info and the stored token are then cleared, and the login
 * screen is started.
 */
package com.alvira.materialhome.hdt.ui.self;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.common.WebViewActivity;
import com.alvira.materialhome.hdt.ui.user.forgetpassword.ForgetPasswordCodeActivity;
import com.alvira.materialhome.hdt.ui.user.login.LoginActivity;

import java.util.Set;

/**
 * 我的界面_更多界面
 */
public class MoreSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_setting_activity);
        ((TextView) findViewById(R.id.titleTv)).setText("更多设置");
        // The five rows and the exit button share onClick, which dispatches on the view id.
        findViewById(R.id.ly_setpassword).setOnClickListener(this);
        findViewById(R.id.ly_yhsz).setOnClickListener(this);
        findViewById(R.id.ly_sfbj).setOnClickListener(this);
        findViewById(R.id.ly_yjfk).setOnClickListener(this);
        findViewById(R.id.ly_about).setOnClickListener(this);
        findViewById(R.id.btn_exit_login).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a pending alias retry must not outlive the screen
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_setpassword:        // 设置密码
                // The forgotten-password code screen is reused for this row, with its title set to
                // 设置密码.
                Intent intent = new Intent(this, ForgetPasswordCodeActivity.class);
                intent.putExtra("title", "设置密码");
                startActivity(intent);
                break;
            case R.id.ly_yhsz:      // 用户守则
                // The rules, fee and about rows open the same WebViewActivity and differ only in
                // the title and the Constant URL passed in.
                Intent rulesIntent = new Intent(this, WebViewActivity.class);
                rulesIntent.putExtra("title", "用户守则");
                rulesIntent.putExtra("url", Constant.yhsz);
                startActivity(rulesIntent);
                break;
            case R.id.ly_sfbj:      // 收费标准
                Intent feeIntent = new Intent(this, WebViewActivity.class);
                feeIntent.putExtra("title", "收费标准");
                feeIntent.putExtra("url", Constant.sfbz);
                startActivity(feeIntent);
                break;
            case R.id.ly_yjfk:      // 意见反馈
                Intent feedbackIntent = new Intent(this, FeedBackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.ly_about:     // 关于
                Intent aboutIntent = new Intent(this, WebViewActivity.class);
                aboutIntent.putExtra("title", "关于");
                aboutIntent.putExtra("url", Constant.hdt_url);
                startActivity(aboutIntent);

                break;
            // Logout queues the alias reset first, then clears local credentials and opens the
            // login screen; this screen itself is not finished.
            case R.id.btn_exit_login:

                // 清空别名
                mHandler.sendEmptyMessage(0);

                // Clearing myInfo and the stored TOKEN logs the user out locally; this does not
                // wait for the alias request to finish.
                Constant.myInfo = null;
                Constant.mSP.putValue(Constant.TOKEN, "");

                startActivity(new Intent(this, LoginActivity.class));
                break;
        }

    }

    /**
     * 清空极光推送上的别名
     */
    private final Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the activity, so
        // the JPush call and any retry run there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what 0 triggers the alias reset, which sends an empty alias with null tags.
            if (msg.what == 0) {
                JPushInterface.setAliasAndTags(MoreSettingActivity.this,
                        "",
                        null,
                        mAliasCallback);
            }
        }
    };
    /**
     * Reports the result of the alias request; its log messages mark 0 as success and 6002 as a
     * timeout, and any other code is logged as an error.
     */
    private TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("test", "设置别名成功");
                    break;
                case 6002:
                    Log.i("test", "设置别名超时");

                    // A new Message with what 0 re-enters handleMessage, which repeats the same
                    // empty-alias request.
                    Message msg = new Message();
                    msg.what = 0;

                    // 1000 * 60 = 60 000 ms, a one-minute delay. Every further timeout schedules
                    // another retry while the screen is open.
                    mHandler.sendMessageDelayed(msg, 1000 * 60);

                    break;
                default:
                    Log.e("test", "设置别名错误" + code);
            }

        }
    };
}
