/*
 * Runs the password login. It checks the input, remembers the phone number, and sends the phone
 * with an MD5 hash of the password to the login API. On success it stores the returned user data
 * and token, then tells the view to open the home screen; register and forgot-password actions go
 * straight back to the view.
 */
package com.alvira.materialhome.hdt.ui.user.login.fragment.account;

import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.IApiModel;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.LoginRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.MD5;

public class LoginAccountPresenter implements ILoginFramentAccountContract.Presenter {

    ILoginFramentAccountContract.View mView;
    IApiModel mModel;

    /**
     * Order matters here: setPresenter runs before initView, so the view already holds this
     * presenter when it initialises, and each presenter makes its own model.
     */
    public LoginAccountPresenter(ILoginFramentAccountContract.View view){
        this.mView = view;
        this.mView.setPresenter(this);
        this.mModel = new ApiModelImpl("http://203.0.113.1:81/inc/");
        this.mView.initView();
    }

    @Override
    public void login(String phone, String password) {
        // An empty phone or password stops here with a prompt and sends no request; the phone is
        // written to preferences only after both checks pass, so the next screen prefills it.
        if (phone.equals("")) {
            mView.showMessage("请输入手机号");
            return;
        }
        if (password.equals("")) {
            mView.showMessage("请输入密码");
            return;
        }
        //请求登录接口
        Constant.mSP.putValue(Constant.NAME,phone);
        mView.showProgress();
        // Only MD5.encode(password) is sent, never the typed password, together with the current
        // time in milliseconds as a string.
        mModel.loginUser(0, phone, MD5.encode(password), phone, "", 0, "" + System.currentTimeMillis(), new ApiListener() {
            @Override
            public void onComplected(CallResult result) {
                mView.hideProgress();
                LoginRes res = (LoginRes) result;
                // Only result code "0" counts as success; myInfo must be set before
                // goHomeActivity, because the view opens the home screen only when myInfo is
                // non-null.
                if (res != null && "0".equals(result.getResult())) {
                    Constant.myInfo = res.getData();
                    Constant.mSP.putValue(Constant.TOKEN, Constant.myInfo.getToken());
                    mView.goHomeActivity();
                    mView.showMessage(result.getInfo());
                } else {
                    mView.showMessage(result.getInfo());
                }
            }

            @Override
            public void onFailed(String message) {
                // Progress is hidden on both outcomes so the dialog never stays up after a network
                // failure.
                mView.hideProgress();
                mView.showMessage(message);
            }
        });
    }

    @Override
    public void regedit() {
        mView.goRegeditActivity();
    }

    @Override
    public void forgetPassword() {
        mView.goForgetPasswordActivity();
    }
}
