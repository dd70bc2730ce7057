/*
 * Shows the phone-and-SMS-code login form and forwards its clicks to the presenter it creates. The
 * presenter drives the countdown shown on the get-code button through refreshTimes. On success
 * this view opens the home screen and then registers the user's token as the JPush alias through a
 * handler that retries every 60 seconds on callback code 6002.
 */
package com.alvira.materialhome.hdt.ui.user.login.fragment.vcode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.BaseApplication;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.BaseFragment;
import com.alvira.materialhome.hdt.ui.home.MainActivity;
import com.alvira.materialhome.hdt.ui.view.MyProgress;

import java.util.Set;

public class LoginFragmentVcode extends BaseFragment implements
        ILoginFramentVercodeContract.View, View.OnClickListener {
    /**
     * Both buttons are TextViews; btn_getvcode also shows the countdown text.
     */
    EditText et_phone, et_vcode;
    TextView btn_getvcode, btn_login;
    ILoginFramentVercodeContract.Presenter mPresenter;

    public static LoginFragmentVcode newInstance() {
        Bundle args = new Bundle();

        LoginFragmentVcode fragment = new LoginFragmentVcode();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The phone is prefilled from the number saved by the last validated login attempt, as on
        // the password screen.
        mRootView = inflater.inflate(R.layout.login_activity_vcode, null, false);
        et_phone = mRootView.findViewById(R.id.et_phone);
        et_vcode = mRootView.findViewById(R.id.et_vcode);
        et_phone.setText(Constant.mSP.getString(Constant.NAME) == null ? "" : Constant.mSP.getString(Constant.NAME));
        btn_getvcode = mRootView.findViewById(R.id.btn_getvcode);
        btn_login = mRootView.findViewById(R.id.btn_login);
        btn_getvcode.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        // Created after the listeners are set; its constructor stores itself here through
        // setPresenter and empties the code field, so the presenter must exist before the first
        // click.
        new LoginVcodePresenter(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData(boolean isSavedInstanceStateNull) {

    }

    @Override
    public void clearVercodeEdit() {
        // Called once by the presenter's constructor, so each new presenter starts with an empty
        // code field.
        et_vcode.getText().clear();
        et_vcode.setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getvcode:
                //请求获取验证码接口
                mPresenter.getVercode(et_phone.getText().toString());
                break;
            // The countdown is stopped before login, even when login then rejects empty input, so
            // the button goes back to its ready text.
            case R.id.btn_login:
                //请求登录接口
                mPresenter.stopRefreshTime();
                mPresenter.login(et_phone.getText().toString(), et_vcode.getText().toString());
                break;
        }
    }

    @Override
    public void refreshTimes(String newText) {
        btn_getvcode.setText(newText);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        MyProgress.show(getActivity(), true, true);
    }

    @Override
    public void hideProgress() {
        MyProgress.dismiss();
    }

    @Override
    public void goHomeActivity() {
        // A null myInfo means no successful login, so nothing happens. Otherwise message 0 sets
        // the push alias on a later pass, after the activity stack has been cleared and
        // MainActivity started.
        if (Constant.myInfo != null) {
            mHandler.sendEmptyMessage(0);
            getActivity().finish();
            BaseApplication.clearActivities();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void setPresenter(ILoginFramentVercodeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 调用 Handler来异步设置别名
                    if (getContext() == null) {
                        return;
                    }
                    JPushInterface.setAliasAndTags(getContext(), Constant.myInfo.getToken(), null, mAliasCallback);
                    break;
            }
        }
    };

    private TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("test", "设置别名成功");
                    break;
                // The log calls 6002 a timeout; it is the only code that retries, 60000 ms later,
                // through the same message 0.
                case 6002:
                    Log.i("test", "设置别名超时");
                    // 延迟 60 秒来调用 Handler 设置别名
                    android.os.Message message = new android.os.Message();
                    message.what = 0;
                    mHandler.sendMessageDelayed(message, 1000 * 60);
                    break;
                default:
                    Log.e("test", "设置别名错误" + code);
            }
        }
    };
}
