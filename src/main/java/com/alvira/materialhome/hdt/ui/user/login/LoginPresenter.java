/*
 * Presenter for LoginActivity. Its constructor registers itself with the view, builds an API model
 * and asks the view to set up its pages.
 */
package com.alvira.materialhome.hdt.ui.user.login;

import com.alvira.materialhome.hdt.api.model.IApiModel;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;

public class LoginPresenter implements ILoginContract.Presenter {

    ILoginContract.View mView;
    IApiModel mModel;

    public LoginPresenter(ILoginContract.View view) {
        mView = view;
        mView.setPresenter(this);

        mModel = new ApiModelImpl("http://203.0.113.10:81/inc/");

        mView.initView();
    }

    /**
     * Only forwards the call to the view, which finishes the activity.
     */
    public void closeButton(){
        mView.closeButton();
    }
}
