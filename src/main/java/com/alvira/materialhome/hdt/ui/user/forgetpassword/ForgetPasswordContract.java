/*
 * Contract between the two reset screens and ForgetpasswordPresenter: the presenter validates
 * input, calls the API and drives a countdown, and it reports back through the View methods.
 */
package com.alvira.materialhome.hdt.ui.user.forgetpassword;

import com.alvira.materialhome.hdt.ui.IBasePresenter;
import com.alvira.materialhome.hdt.ui.IBaseView;

public interface ForgetPasswordContract {
    interface View extends IBaseView<Presenter> {
        void initView();

        void clearVercodeEdit();

        /**
         * Receives the text for the get-code button, which is either a seconds count or the reset
         * label.
         */
        void refreshTimes(String cont);

        void showMessage(String message);

        void showProgress();    //显示进度条

        void hideProgress();    //隐藏进度条

        void goHomeActivity();

        void finishActivity();
    }

    interface Presenter extends IBasePresenter {
        void stopRefreshTime();

        void forgetPassword(String phone, String password, String password_confirmation, String code);

        void getVercode(String phone);
    }
}
