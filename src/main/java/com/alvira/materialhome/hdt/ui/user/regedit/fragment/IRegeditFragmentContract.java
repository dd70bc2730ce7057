/*
 * Defines both halves of the registration screen's presenter and view pair. The Presenter receives
 * form actions: the verification code request, registration, company lookup and stopping the
 * countdown. The View exposes what the presenter drives back, such as the countdown label, toasts,
 * the progress indicator and navigation.
 */
package com.alvira.materialhome.hdt.ui.user.regedit.fragment;

import com.alvira.materialhome.hdt.bean.apiResponse.GetCompanyListRes;
import com.alvira.materialhome.hdt.ui.IBasePresenter;
import com.alvira.materialhome.hdt.ui.IBaseView;

public interface IRegeditFragmentContract {

    interface Presenter extends IBasePresenter {
        void getCompanyList();
        void getVercode(String phone);
        void stopRefreshTime();
        void regedit(String phone,String vcode,String nickname,String password,String company);
        void selectCompany();
    }

    interface View extends IBaseView<Presenter> {
        void refreshTimes(String sec);
        void showMessage(String msg);
        void showProgress();
        void hideProgress();
        void goLoginActivity();
        void goCompanyListActivity(GetCompanyListRes res);
    }

}
