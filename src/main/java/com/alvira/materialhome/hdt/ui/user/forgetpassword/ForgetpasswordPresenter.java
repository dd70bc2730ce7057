/*
 * Presenter shared by both reset screens. It validates input, calls the API model to send an SMS
 * code or to reset the password, and reports results through the View. A Handler on the
 * constructing thread runs the resend countdown. getVercode starts it on success, a delayed
 * runnable sends a TIME_UP tick once a second, and TIME_END resets the label; stopRefreshTime
 * sends TIME_END, and so does the count reaching zero. The countdown state, beginTimes and mTimes,
 * is touched only by getVercode, handleMessage and the posted runnable.
 */
package com.alvira.materialhome.hdt.ui.user.forgetpassword;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alvira.materialhome.hdt.BaseApplication;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.IApiModel;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.common.MD5;

public class ForgetpasswordPresenter implements ForgetPasswordContract.Presenter, Handler.Callback {

    ForgetPasswordContract.View mView;
    IApiModel mModel;
    /**
     * True while a countdown runs. While it is set, getVercode sends no request.
     */
    boolean beginTimes = false;
    /**
     * Seconds left before another code can be requested.
     */
    int mTimes = 60;
    /**
     * Message codes for the countdown; they are handled in handleMessage.
     */
    final int TIME_START = 12122;
    final int TIME_UP = 12123;
    final int TIME_END = 12124;
    private Handler mHandler = null;

    public ForgetpasswordPresenter(ForgetPasswordContract.View view) {
        mView = view;
        // Registered before initView, so the view's click handlers already have a presenter to
        // call.
        mView.setPresenter(this);
        // Created without an explicit Looper, so it binds to the looper of the thread running the
        // activity's onCreate, and countdown callbacks arrive on that thread.
        mHandler = new Handler(this);

        mView.clearVercodeEdit();

        mModel = new ApiModelImpl("http://203.0.113.10:81/inc/");
        mView.initView();
    }

    @Override
    public void stopRefreshTime() {
        // This only queues TIME_END. A tick already posted with postDelayed still fires, but it
        // then sees beginTimes false and sends TIME_END again.
        mHandler.sendEmptyMessage(TIME_END);
    }

    @Override
    public void forgetPassword(String phone, String password, String password_confirmation, String code) {
        // The checks run in this order and stop at the first failure, so only one message is
        // shown.
        if (phone.equals("")) {
            mView.showMessage("请输入手机号码");
            return;
        }
        if (code.equals("")) {
            mView.showMessage("请输入验证码");
            return;
        }
        if (password.equals("")) {
            mView.showMessage("请输入新密码");
            return;
        }
        if (!password.equals(password_confirmation)) {
            mView.showMessage("两次密码不一致");
            return;
        }
        mView.showProgress();
        // The password is sent as its MD5 hash, and the current time in milliseconds is passed as
        // a string.
        mModel.forgetPassword(phone, MD5.encode(password), code, System.currentTimeMillis() + "", new ApiListener() {
            @Override
            public void onComplected(CallResult r) {
                mView.hideProgress();
                // A refused reset, such as a wrong code, keeps the screen open.
                if (!"0".equals(r.getResult())) {
                    mView.showMessage(r.getInfo());
                    return;
                }
                // Uses the application context, so the toast is not tied to the activity that
                // finishActivity is about to close.
                Toast.makeText(BaseApplication.getApplication(), r.getInfo() + "", Toast.LENGTH_SHORT).show();
                mView.finishActivity();
                mView.showMessage(r.getInfo());
            }

            @Override
            public void onFailed(String msg) {
                mView.hideProgress();
                mView.showMessage(msg);
            }
        });
    }

    @Override
    public void getVercode(String phone) {
        // Repeated taps during the countdown send no further requests.
        if (beginTimes)
            return;
        if (phone.equals("")) {
            mView.showMessage("请输入手机号码");
            return;
        }
        mView.showProgress();
        mModel.getVerCode(phone, 1, System.currentTimeMillis()+ "", new ApiListener() {
            @Override
            public void onComplected(CallResult r) {
                mView.hideProgress();
                // Only a "0" result starts the countdown; any other result only shows the server's
                // info text.
                if (r != null && r.getResult().equals("0")) {
                    mHandler.sendEmptyMessage(TIME_START);
                    mView.showMessage(r.getInfo());
                } else {
                    mView.showMessage(r.getInfo());
                }
            }

            @Override
            public void onFailed(String msg) {
                mView.hideProgress();
                mView.showMessage(msg);
            }
        });

    }

    /**
     * Handler:处理验证码等待倒计时
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TIME_START:
                // Every start resets the count to a full 60 seconds.
                mTimes = 60;
                // a countdown stopped less than a second ago must not tick on beside the new one
                mHandler.removeCallbacksAndMessages(null);
                beginTimes = true;
                waitForSendVercode();
                break;
            case TIME_UP:
                // Example: the first tick, one second after the start, shows "59秒". The sixtieth
                // tick brings mTimes to 0, and this branch ends the countdown about 60 seconds
                // after it began.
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
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * 计时
     */
    private void waitForSendVercode() {
        // Each tick schedules only the next one, so the label changes once per second.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If stopRefreshTime has cleared the flag in the meantime, the count is not
                // decremented.
                if (beginTimes == true) {
                    mTimes--;
                    mHandler.sendEmptyMessage(TIME_UP);
                } else {
                    mHandler.sendEmptyMessage(TIME_END);
                }
            }
        }, 1000);
    }

}
