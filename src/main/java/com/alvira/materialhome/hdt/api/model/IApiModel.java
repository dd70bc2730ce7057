package com.alvira.materialhome.hdt.api.model;

import com.alvira.materialhome.hdt.api.ApiListener;

/**
 *<p><b>Description: </b> MModel接口. <br></p>
 */

public interface IApiModel {

    /**
     * Every request is void and reports back only through its ApiListener; callers get no return
     * value.
     */
    void getVerCode(String phone, int type, String token, ApiListener listener);

    /**
     * token precedes imei here, while loginDriver has no token and takes pushRegId last.
     */
    void loginUser(int loginType, String account, String password, String imei, String token, int phoneSystem, String version, ApiListener listener);

    void loginDriver(String account, String password, String imei, int phoneSystem, String pushRegId, ApiListener listener);

    void forgetPassword(String phone, String pwd, String userId, String account, ApiListener listener);

    void loginAuto(int type, String userId, String token, ApiListener listener);

    void regeditUser(String phone, String userPwd, String inviteNumber, String yzm, String nickname, String xm, ApiListener listener);

    void updateMyInfo(String account, String token, int userType, String param, ApiListener listener);

    void feedback(String account, String token, String txnr, String lxfs, int type, String img, ApiListener listener);

    void updateRegistrationid(String registrationid, String token, String timestamp, ApiListener listener);

    void getBaseConfig(String account, String token, ApiListener listener);

    /**
     * All parameters here are Strings, including coordinates, so swapped arguments still compile.
     * Parameters ending S and E run in the same order: area, province, city, address, latitude,
     * longitude.
     */
    void callCarOrder(int actType, String areaS, String provinceS, String cityS, String addressS, String latitudeS, String longitudeS, String areaE, String provinceE, String cityE,
                             String addressE, String latitudeE, String longitudeE, String goodsName, String goodsWeight, String goodsVolume, String phoneReceive, String nameContact, String remark, ApiListener listener);

    void getReceivingList(String account, String token, String agentId, ApiListener listener);

    void getMyCompanyList(String account, String token, ApiListener listener);

    void collectDriver(String account, String token, String driverId, ApiListener listener);

    void getMyDriverList(String account, String token, String param, ApiListener listener);

    void myCollectLineList(String account, String token, ApiListener listener);

    void collectLine(String account, String token, String areaS, String areaE, String addressS, ApiListener listener);

    void openLock(String account, String token, String orderNumber, ApiListener listener);

    void cancelOrder(String account, String token, String orderNumber, String refundCause, ApiListener listener);

    void orderFinished(String account, String token, String orderNumber, ApiListener listener);

    /**
     * Unlike most methods, this takes no account and puts token after the content arguments.
     */
    void commentDriver(String orderNumber, int pjxj, String pjnr, String token, ApiListener listener);

    void getGoodsList(String account, int goodsType, String token, String procity, int sfhm, int fhm, String area1, ApiListener listener);

    void getGoodsListByZC(String account, String token, int sfhm, int fhm, String zcId, ApiListener listener);

    void getTruckLic(String account, String token, ApiListener listener);

    void getTruckList(String account, String token, ApiListener listener);

    void getCarTypeList(String account, String token, String agentId, ApiListener listener);

    void getCompanyList(int agent, String token, ApiListener listener);

    void queryOrderState(String account, String token, String orderId, ApiListener listener);

    /**
     * Takes no account or token, and no city for either end.
     */
    void priceCalculation(String areaS, String provinceS, String areaE, String provinceE, String carType, String goodsWeight, String goodsVolume, ApiListener listener);

    void sendOrder(String account, String token, String orderId, ApiListener listener);

    void orderDetail(String account, String token, String orderId, ApiListener listener);

    /**
     * Ints lead here; in getGoodsList account and token come first.
     */
    void myOrderList(int actType, int sfhm, int fhm, String account, String token, ApiListener listener);

    void myReceivingList(int actType, int sfhm, int fhm, String account, String token, ApiListener listener);

    void myReveOrderList(int actType, int sfhm, int fhm, String account, String token, ApiListener listener);

    /**
     * The only method without a listener, so it reports nothing back.
     */
    void cancelLoading();
}
