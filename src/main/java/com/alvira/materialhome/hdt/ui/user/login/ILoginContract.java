/*
 * Contract between LoginActivity and LoginPresenter; the view exposes only page setup and closing.
 */
package com.alvira.materialhome.hdt.ui.user.login;

import com.alvira.materialhome.hdt.ui.IBasePresenter;
import com.alvira.materialhome.hdt.ui.IBaseView;

public interface ILoginContract {
    interface View extends IBaseView<Presenter> {
        void initView();
        void closeButton();
    }

    interface Presenter extends IBasePresenter {
        
    }
}
