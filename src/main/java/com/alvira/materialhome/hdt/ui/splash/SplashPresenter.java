/*
 * Drives startup: the constructor binds to the view and immediately requests remote config, whose
 * reply comes back to this object's own onComplected or onFailed. A reply marked stopped shows the
 * stop dialog; otherwise the view applies it and later calls nextSetup, which chooses between
 * token auto-login, the login path and home. A failed config request goes straight to nextSetup.
 */
package com.alvira.materialhome.hdt.ui.splash;

import android.util.Log;

import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.IApiModel;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.apiResponse.BaseConfigRes;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.LoginRes;
import com.alvira.materialhome.hdt.common.Constant;

public class SplashPresenter implements ISplashContract.Presenter, ApiListener {
    IApiModel mModel;
    ISplashContract.View mView;

    public SplashPresenter(ISplashContract.View view) {
        mView = view;
        mView.setPresenter(this);
        // Built against a fixed base address, unlike the no-argument ApiModelImpl used by the
        // order list.
        mModel = new ApiModelImpl("http://203.0.113.10:81/inc/");

        // Creating the presenter is enough to start the whole startup flow.
        loadBaseConfig(Constant.BaseConfigKey);

    }


    @Override
    public void autoLogin(final int tag,String token){
        Log.e("test",  "自动登录" );
        mView.showProgress();
        mModel.loginAuto(tag,token,""+System.currentTimeMillis(),new ApiListener(){

            @Override
            public void onComplected(CallResult base) {
                // Result "0" stores the user, saves its token, and goes home; any other result
                // shows the server message and goes to login.
                if (base != null && base.getResult().equals("0") ){
                    //保存配置
                    Constant.myInfo = ((LoginRes)base).getData();
                    Constant.mSP.putValue(Constant.TOKEN,Constant.myInfo.getToken());
                    mView.goHomeActivity();
                }else{
                    mView.showMessage(base.getInfo());
                    mView.goLoginActivity();
                }
            }

            @Override
            public void onFailed(String msg) {
                // On failure only the message is shown; no navigation follows.
                mView.hideProgress();
                mView.showMessage(msg);
            }
        });
    }

    @Override
    public void nextSetup() {
        String token = Constant.mSP.getString(Constant.TOKEN);
        // A non-empty saved token auto-logs in with tag 0. Otherwise a "first" value of 0 leads to
        // goWhantsNews, and any other value is rewritten to 1 before goHomeActivity, which does
        // nothing without a stored user.
        if(!token.equals("")){
            autoLogin(0,token);
        }else//执行逻辑
            if(Constant.mSP.getInt("first", 0L) == 0L)
            {
                mView.goWhantsNews();
            }else
            {
                Constant.mSP.putValueInt("first", 1L);
                mView.goHomeActivity();
            }
    }

    @Override
    public void loadBaseConfig(String key) {
        mView.showProgress();
        // Set before the request; updateView later replaces it with the server's api key.
        Constant.Md5Key = "YOUR_MD5_KEY";
        Log.e("test",  "调接口取配置" );
        mModel.getBaseConfig(Constant.BaseConfigKey,""+System.currentTimeMillis(),SplashPresenter.this);
    }

    @Override
    public void onComplected(CallResult base) {
        mView.hideProgress();
        // Only BaseConfigRes replies are handled; others just hide the progress. isStop "1" shows
        // the stop dialog instead of applying the config.
        if (base instanceof  BaseConfigRes){
            BaseConfigRes res =(BaseConfigRes) base;
            if(res.getData() != null && res.getData().getIsStop().equals("1"))
            {
                mView.stopServerDialog();
            }
            else {
                mView.updateView(res);
            }

        }
    }

    @Override
    public void onFailed(String msg) {
        mView.hideProgress();
        mView.showMessage(msg);
        nextSetup();
    }
}
