/*
 * Fetches a page of goods for the goods-selection screen and passes the outcome to its view. The
 * constructor registers itself with the view. Each getGoodsList call shows a progress indicator
 * and forwards its arguments, plus a millisecond timestamp, to the API model. Either callback
 * hides the progress before showing the list or a message.
 */
package com.alvira.materialhome.hdt.ui.home.send.select_goods;

import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.IApiModel;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.GetGoodsListRes;

/**
 * 货物选择界面的 Presenter，获取货物列表
 */
public class SelectGoodsPresenter implements SelectGoodsContract.Presenter {

    SelectGoodsContract.View mView;
    IApiModel mModel;

    public SelectGoodsPresenter(SelectGoodsContract.View view) {
        mView = view;
        mView.setPresenter(this);
        // The model is built with a fixed base address, unlike the other screens here, which use
        // the no-argument ApiModelImpl constructor.
        mModel = new ApiModelImpl("http://203.0.113.10:81/inc/");
    }

    @Override
    public void getGoodsList(String token, int orderType, String memo, String companyCode, int pageIndex, int pageSize) {
        mView.showProgress();
        mModel.getGoodsList(
                token,
                orderType,
                memo,
                companyCode,
                pageIndex,
                pageSize,
                System.currentTimeMillis() + "",
                new ApiListener() {
                    @Override
                    public void onComplected(CallResult result) {
                        mView.hideProgress();
                        GetGoodsListRes res = (GetGoodsListRes) result;
                        // A null result still counts as completion, so it is reported with a fixed
                        // error message instead of an empty list.
                        if (res != null)
                            mView.showDataList(res);
                        else
                            mView.showMessage("获取货物信息出错");

                    }

                    @Override
                    public void onFailed(String message) {
                        mView.hideProgress();
                        mView.showMessage(message);
                    }
                }
        );

    }
}
