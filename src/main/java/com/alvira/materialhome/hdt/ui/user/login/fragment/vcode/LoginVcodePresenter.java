/*
 * Runs SMS-code login and the 60-second resend countdown for the get-code button. Getting a code
 * calls the API and, when the result is "0", starts a countdown on a handler bound to this
 * presenter. That countdown ticks once a second and updates the view until it reaches zero or is
 * stopped. Login checks the input, sends the phone and code, and on success stores the user data
 * and token before the view opens the home screen.
 */
package com.alvira.materialhome.hdt.ui.user.login.fragment.vcode;

import android.os.Handler;
import android.os.Message;

import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.IApiModel;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.LoginRes;
import com.alvira.materialhome.hdt.common.Constant;

public class LoginVcodePresenter implements ILoginFramentVercodeContract.Presenter, Handler.Callback {

    /**
     * True while a countdown runs; getVercode refuses new requests while it is set, and the
     * delayed tick checks it to decide whether to keep counting.
     */
    boolean beginTimes = false;
    /**
     * Seconds left; reset to 60 on each start and decremented once per tick.
     */
    int mTimes = 60;
    /**
     * These three constants only tell the handler's messages apart.
     */
    final int TIME_START = 12122;
    final int TIME_UP = 12123;
    final int TIME_END = 12124;
    private Handler mHandler = null;
    ILoginFramentVercodeContract.View mView;
    IApiModel mModel;

    public LoginVcodePresenter(ILoginFramentVercodeContract.View view) {
        this.mView = view;
        this.mView.setPresenter(this);
        mModel = new ApiModelImpl("http://203.0.113.1:81/inc/");
        mHandler = new Handler(this);
        mView.clearVercodeEdit();
    }

    /**
     * Starting resets the count and schedules the first tick. Each tick decrements the count and
     * sends TIME_UP. TIME_UP either shows the count and schedules the next tick, or ends when the
     * count is 0. From 60 the button shows "59秒" down to "1秒", then the ready text about 60
     * seconds after start.
     */
    @Override
    public boolean handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case TIME_START:
                mTimes = 60;
                // a countdown stopped less than a second ago must not tick on beside the new one
                mHandler.removeCallbacksAndMessages(null);
                beginTimes = true;
                waitForSendVercode();
                break;
            case TIME_UP:
                if (mTimes <= 0) {
                    mHandler.sendEmptyMessage(TIME_END);
                } else {
                    mView.refreshTimes(mTimes + "秒");
                    waitForSendVercode();
                }
                break;
            case TIME_END:
                beginTimes = false;
                mView.refreshTimes("获取验证码");
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    /**
     * Ticks are chained: each tick schedules only the next one, so stopping needs no cancel,
     * because a tick that finds beginTimes false just sends TIME_END.
     */
    private void waitForSendVercode() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (!beginTimes) {
                    mHandler.sendEmptyMessage(TIME_END);
                } else {
                    mTimes--;
                    mHandler.sendEmptyMessage(TIME_UP);
                }
            }
        }, 1000);
    }

    @Override
    public void login(String phone, String vcode) {
        if (phone.equals("")) {
            mView.showMessage("请输入手机号码");
            return;
        }
        if (vcode.equals("")) {
            mView.showMessage("请输入验证码");
            return;
        }
        //请求登录接口
        Constant.mSP.putValue(Constant.NAME, phone);
        mView.showProgress();
        // The code path sends no password and an empty first string, passing the phone and the
        // typed code instead; the first argument is 1 here, where the password login passes 0.
        mModel.loginUser(1, "", "", phone, vcode, 0, "" + System.currentTimeMillis(), new ApiListener() {
            @Override
            public void onComplected(CallResult result) {
                mView.hideProgress();
                // Success needs result code "0"; myInfo is set before goHomeActivity because that
                // view method opens the home screen only when myInfo is non-null.
                if (result != null && result.getResult().equals("0")) {
                    Constant.myInfo = ((LoginRes) result).getData();
                    Constant.mSP.putValue(Constant.TOKEN, Constant.myInfo.getToken());
                    mView.goHomeActivity();
                    mView.showMessage(result.getInfo());
                } else {
                    mView.showMessage(result.getInfo());
                }
            }

            @Override
            public void onFailed(String message) {
                mView.hideProgress();
                mView.showMessage(message);
            }
        });
    }

    @Override
    public void getVercode(String phone) {
        // While a countdown runs, a second request is ignored silently, with no message and no API
        // call.
        if (beginTimes) {
            return;
        }
        if (phone.equals("")) {
            mView.showMessage("请输入手机号码");
            return;
        }
        mView.showProgress();
        mModel.getVerCode(phone, 2, "" + System.currentTimeMillis(), new ApiListener() {
            @Override
            public void onComplected(CallResult result) {
                mView.hideProgress();
                if (result != null && result.getResult().equals("0")) {
                    // The countdown starts only after the server accepts the request, so a failed
                    // request leaves the button ready to try again.
                    mHandler.sendEmptyMessage(TIME_START);
                    mView.showMessage(result.getInfo());
                } else {
                    mView.showMessage(result.getInfo());
                }
            }

            @Override
            public void onFailed(String message) {
                mView.hideProgress();
                mView.showMessage(message);
            }
        });
    }

    @Override
    public void stopRefreshTime() {
        // Sent as a message rather than set directly, so it runs on the handler's thread in order
        // with pending ticks; a tick still pending afterwards just sends TIME_END again.
        mHandler.sendEmptyMessage(TIME_END);
    }

}
