/*
 * Defines the contract between the phone-and-password login screen and its presenter. The view
 * passes user actions to login, regedit and forgetPassword, and the presenter answers by calling
 * back into the view to show progress or messages or to open another screen.
 */
package com.alvira.materialhome.hdt.ui.user.login.fragment.account;

import com.alvira.materialhome.hdt.ui.IBasePresenter;
import com.alvira.materialhome.hdt.ui.IBaseView;

/**
 * 账号登录
 */

public interface ILoginFramentAccountContract {
    /**
     * Implemented by the fragment; the setPresenter it inherits is how the presenter hands itself
     * to the view while the presenter is being constructed.
     */
    interface View extends IBaseView<Presenter>{
        /**
         * 初始化
         */
        void initView();

        /**
         * 打开注册页面
         */
        void goRegeditActivity();

        /**
         * 打开忘记密码页面
         */
        void goForgetPasswordActivity();

        /**
         * 登录成功，打开首页
         */
        void goHomeActivity();

        /**
         * 展示提示信息
         * @param message 信息字符串
         */
        void showMessage(String message);

        /**
         * 显示进度条
         */
        void showProgress();

        /**
         * 隐藏进度条
         */
        void hideProgress();
    }

    /**
     * Each method is triggered by a view click; the presenter decides what to show and calls back
     * into the View.
     */
    interface Presenter extends IBasePresenter {
        /**
         * 登录
         * @param phone 手机号
         * @param password 登录密码
         */
        void login(String phone, String password);

        /**
         * 打开注册页
         */
        void regedit();

        /**
         * 打开重置密码页
         */
        void forgetPassword();
    }
}
