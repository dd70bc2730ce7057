package com.alvira.materialhome.hdt.ui.user.login.fragment.vcode;

import com.alvira.materialhome.hdt.ui.IBasePresenter;
import com.alvira.materialhome.hdt.ui.IBaseView;

/**
 * 验证码登录
 */

public interface ILoginFramentVercodeContract {
    interface View extends IBaseView<Presenter>{
        /**
         * 登录成功，打开首页
         */
        void goHomeActivity();

        /**
         * 展示信息
         * @param message 信息字符串
         */
        void showMessage(String message);

        /**
         * 清空输入框
         */
        void clearVercodeEdit();

        /**
         * 刷新计时
         * @param newText 显示的文本
         */
        void refreshTimes(String newText);

        /**
         * 显示加载状态
         */
        void showProgress();

        /**
         * 隐藏加载状态
         */
        void hideProgress();
    }

    interface Presenter extends IBasePresenter {
        /**
         * 登录
         * @param phone 手机号
         * @param vcode 验证码
         */
        void login(String phone, String vcode);

        /**
         * 获取验证码
         * @param phone 手机号
         */
        void getVercode(String phone);

        /**
         * 停止计时
         */
        void stopRefreshTime();
    }
}
