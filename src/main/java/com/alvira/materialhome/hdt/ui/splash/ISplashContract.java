/*
 * Declares the contract between the splash screen and its presenter: the presenter loads remote
 * config and picks auto-login, login or home, and the view carries out each outcome on screen.
 */
package com.alvira.materialhome.hdt.ui.splash;

import com.alvira.materialhome.hdt.bean.apiResponse.BaseConfigRes;
import com.alvira.materialhome.hdt.ui.IBasePresenter;
import com.alvira.materialhome.hdt.ui.IBaseView;

public interface ISplashContract {

    interface Presenter extends IBasePresenter {
        void autoLogin(int tag,String token);

        void nextSetup();

        void loadBaseConfig(String key);

    }

    interface View extends IBaseView<ISplashContract.Presenter> {

        void showMessage(String message);

        void showProgress();

        void hideProgress();

        void updateView(BaseConfigRes res);

        void goHomeActivity();

        void goWhantsNews();

        void goLoginActivity();

        void stopServerDialog();
    }

}
