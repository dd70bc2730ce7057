/*
 * Shows the phone-and-password login form and forwards its clicks to the presenter it creates. On
 * a successful login it opens the home screen. It then registers the user's token as the push
 * alias through JPush, posting that work to a handler that retries after 60 seconds when the
 * callback reports code 6002. The handler and the alias callback share the fragment, so a retry
 * checks that the fragment is still attached before it runs.
 */
package com.alvira.materialhome.hdt.ui.user.login.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.alvira.materialhome.hdt.ui.user.forgetpassword.ForgetPasswordCodeActivity;
import com.alvira.materialhome.hdt.ui.user.regedit.RegeditActivity;
import com.alvira.materialhome.hdt.ui.view.MyProgress;

import java.util.Set;

/**
 * The class is both the View of the contract and the click listener for all three clickable
 * widgets.
 */
public class LoginFragmentAccount extends BaseFragment implements
        ILoginFramentAccountContract.View, View.OnClickListener {

    /**
     * Arguments are empty; the factory only gives the fragment a Bundle to hold.
     */
    public static LoginFragmentAccount newInstance() {
        Bundle args = new Bundle();

        LoginFragmentAccount fragment = new LoginFragmentAccount();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The phone field is prefilled from the preference key that the presenter writes on each
        // validated login attempt; a missing key gives an empty field.
        mRootView=inflater.inflate(R.layout.login_activity_account,null,false);
        et_phone = mRootView.findViewById(R.id.et_phone);
        et_phone.setText(Constant.mSP.getString(Constant.NAME) == null ? "" : Constant.mSP.getString(Constant.NAME));
        et_password = mRootView.findViewById(R.id.et_password);
        btn_login = mRootView.findViewById(R.id.btn_login);
        tv_reguser = mRootView.findViewById(R.id.tv_reguser);
        tv_forget = mRootView.findViewById(R.id.tv_forget);
        // The presenter is not kept here: its constructor calls setPresenter, which stores it in
        // mPreseneter, so it must run before any click can reach onClick.
        new LoginAccountPresenter(this);
        btn_login.setOnClickListener(this);
        tv_reguser.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData(boolean isSavedInstanceStateNull) {

    }

    EditText et_phone, et_password;

    Button btn_login;
    TextView tv_reguser,tv_forget;
    ILoginFramentAccountContract.Presenter mPreseneter;

    @Override
    public void setPresenter(ILoginFramentAccountContract.Presenter presenter) {
        mPreseneter=presenter;
    }

    @Override
    public void initView() {

    }

    /**
     * Each click reads the current field text; validation is left to the presenter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                mPreseneter.login(et_phone.getText().toString(),et_password.getText().toString());
                break;
            case R.id.tv_reguser:
                mPreseneter.regedit();
                break;
            case R.id.tv_forget:
                mPreseneter.forgetPassword();
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        MyProgress.show(getActivity(), false, true);
    }

    @Override
    public void hideProgress() {
        MyProgress.dismiss();
    }

    /**
     * Does nothing unless the presenter has already set myInfo. Message 0 asks the handler to set
     * the push alias after this method returns, because the activity is finished and every
     * activity is cleared before MainActivity starts.
     */
    @Override
    public void goHomeActivity() {
        if (Constant.myInfo != null) {
            mHandler.sendEmptyMessage(0);
            getActivity().finish();
            BaseApplication.clearActivities();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void goRegeditActivity() {
        Intent intent = new Intent(getActivity(), RegeditActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void goForgetPasswordActivity() {
        Intent intent = new Intent(getActivity(), ForgetPasswordCodeActivity.class);
        intent.putExtra("title", "忘记密码");
        getActivity().startActivity(intent);
    }

    /**
     * Message 0 is the only code handled; it comes from goHomeActivity and from the 60-second
     * alias retry.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 调用 Handler来异步设置别名
                    if(getActivity()==null){
                        return;
                    }
                    JPushInterface.setAliasAndTags(getActivity(), Constant.myInfo.getToken(), null, mAliasCallback);
                    break;
            }
        }
    };

    /**
     * Only logs the outcome, except for code 6002, which the log calls a timeout and which
     * schedules a retry.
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
                    // 延迟 60 秒来调用 Handler 设置别名
                    android.os.Message message = new android.os.Message();
                    message.what = 0;
                    // 1000 * 60 = 60000 ms; the retry re-enters case 0 above, so a repeated 6002
                    // keeps retrying once a minute.
                    mHandler.sendMessageDelayed(message, 1000 * 60);
                    break;
                default:
                    Log.e("test", "设置别名错误" + code);
            }
        }
    };
}
