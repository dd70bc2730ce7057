/*
 * Pairs the goods-selection screen with its presenter: the presenter fetches one page of goods per
 * call, and the view receives results, messages and progress callbacks.
 */
package com.alvira.materialhome.hdt.ui.home.send.select_goods;

import com.alvira.materialhome.hdt.bean.apiResponse.GetGoodsListRes;
import com.alvira.materialhome.hdt.ui.IBasePresenter;
import com.alvira.materialhome.hdt.ui.IBaseView;

public interface SelectGoodsContract {

    interface Presenter extends IBasePresenter {
        /**
         * pageIndex starts at 1; the screen asks in pages of 20.
         */
        void getGoodsList(String token, int orderType, String memo, String companyCode, int pageIndex, int pageSize) ;
    }

    interface View extends IBaseView<Presenter> {
        void showMessage(String message);
        void showProgress();
        void hideProgress();
        void showDataList(GetGoodsListRes getGoodsListRes);
    }
}
