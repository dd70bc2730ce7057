/*
 * Validates registration input and calls the API model for verification codes, company lists and
 * registration. It also drives a one-second countdown on the code button. Each request shows the
 * progress indicator, hides it in both callbacks, and reports the server's info text or failure
 * message through the view. The countdown runs on a Handler that uses this class as its callback.
 * TIME_START resets the count and schedules a tick, each tick decrements mTimes and posts TIME_UP,
 * and TIME_END clears beginTimes and restores the button label.
 */
package com.alvira.materialhome.hdt.ui.user.regedit.fragment;

import android.os.Handler;
import android.os.Message;

import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.IApiModel;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.GetCompanyListRes;
import com.alvira.materialhome.hdt.common.MD5;

public class RegeditFragmentPresenter implements IRegeditFragmentContract.Presenter, Handler.Callback {

    IRegeditFragmentContract.View mView;
    IApiModel mModel;

    /**
     * new Handler(this) binds to the looper of the constructing thread, so construction must
     * happen on a thread that has one, as the fragment's view setup does.
     */
    public RegeditFragmentPresenter(IRegeditFragmentContract.View view) {
        mView = view;
        mView.setPresenter(this);

        mModel = new ApiModelImpl("http://203.0.113.10:81/inc/");
        mHandler = new Handler(this);

    }

    /**
     * True from TIME_START until TIME_END; while it is set, getVercode ignores requests.
     */
    boolean beginTimes = false;
    /**
     * Seconds left, reset to 60 on each TIME_START and decremented once per tick.
     */
    int mTimes = 60;
    final int TIME_START = 12122;
    final int TIME_UP = 12123;
    final int TIME_END = 12124;
    /**
     * Field initializers run before the constructor body, so the constructor's Handler replaces
     * this null rather than being overwritten by it.
     */
    private Handler mHandler = null;

    @Override
    public void getCompanyList() {
        mView.showProgress();
        mModel.getCompanyList(1, "" + System.currentTimeMillis(), new ApiListener() {
            @Override
            public void onComplected(CallResult data) {
                mView.hideProgress();
                if (data != null && data.getResult().equals("0")) {
                    mView.goCompanyListActivity((GetCompanyListRes) data);
                    mView.showMessage(data.getInfo());
                } else {
                    mView.showMessage(data.getInfo());
                }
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

        if (beginTimes) {
            return;
        }

        // Only an empty phone is rejected here; no other format check is made.
        if (phone.equals("")) {
            mView.showMessage("请输入手机号码");
        } else {
            mView.showProgress();
            mModel.getVerCode(phone, 0, "" + System.currentTimeMillis(), new ApiListener() {
                @Override
                public void onComplected(CallResult data) {
                    mView.hideProgress();
                    if (data != null && data.getResult().equals("0")) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button ready for another try.
                        mHandler.sendEmptyMessage(TIME_START);
                        mView.showMessage(data.getInfo());
                    } else {
                        mView.showMessage(data.getInfo());
                    }
                }

                @Override
                public void onFailed(String msg) {
                    mView.hideProgress();
                    mView.showMessage(msg);
                }
            });
        }
    }

    @Override
    public void stopRefreshTime() {
        mHandler.sendEmptyMessage(TIME_END);
    }

    @Override
    public void regedit(String phone, String vcode, String nickname, String password, String company) {

        // Checks run in a fixed order and stop at the first empty field, so with both phone and
        // password blank only the phone prompt appears.
        if (phone.equals("")) {
            mView.showMessage("请输入手机号码");
            return;
        }
        if (vcode.equals("")) {
            mView.showMessage("请输入验证码");
            return;
        }
        if (password.equals("")) {
            mView.showMessage("请设置密码");
            return;
        }
        if (nickname.equals("")) {
            mView.showMessage("请输入昵称");
            return;
        }
        if (company.equals("")) {
            mView.showMessage("请选择所属公司");
            return;
        }

        mView.showProgress();
        // The password is sent only as its MD5.encode result; on success the view moves to login
        // before the server message is toasted.
        mModel.regeditUser(phone, MD5.encode(password), company, vcode, nickname, "" + System.currentTimeMillis(), new ApiListener() {
            @Override
            public void onComplected(CallResult data) {
                mView.hideProgress();
                if (data != null && data.getResult().equals("0")) {
                    mView.goLoginActivity();
                    mView.showMessage(data.getInfo());
                } else {
                    mView.showMessage(data.getInfo());
                }
            }

            @Override
            public void onFailed(String msg) {
                mView.hideProgress();
                mView.showMessage(msg);
            }
        });
    }

    @Override
    public void selectCompany() {
        getCompanyList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TIME_START:
                mTimes = 60;
                // a countdown stopped less than a second ago must not tick on beside the new one
                mHandler.removeCallbacksAndMessages(null);
                beginTimes = true;
                waitForSendVercode();
                break;
            case TIME_UP:
                // After TIME_START, the first tick leaves mTimes at 59 and shows "59秒". The
                // sixtieth tick leaves it at 0, so this branch ends the countdown without ever
                // showing "0秒".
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
        return false;
    }

    private void waitForSendVercode() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checking beginTimes when the delay expires lets stopRefreshTime, which only
                // posts TIME_END, halt a countdown whose tick is already scheduled.
                if (!beginTimes) {
                    //倒计时已停止
                    mHandler.sendEmptyMessage(TIME_END);
                } else {
                    mTimes--;
                    mHandler.sendEmptyMessage(TIME_UP);
                }
            }
        }, 1000);
    }
}
