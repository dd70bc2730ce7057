/*
 * Declares the client's remote API as one interface. Each request method returns void and ends
 * with a timestamp string and an ApiListener, so results arrive through the listener's
 * onComplected or onFailed rather than as a return value. The sign-up, verification-code,
 * password-reset and credential-based login calls take no token, and neither do the truck and
 * company lookups. Most other calls pass a token, usually just before the timestamp.
 */
package com.alvira.materialhome.hdt.api.model;

import com.alvira.materialhome.hdt.api.ApiListener;

/**
 *<p><b>Description: </b> MModel接口. <br></p>
 */

public interface IApiModel {

    /**
     * type is passed as an int code next to the phone, and the interface defines no constants for
     * its values.
     */
    void getVerCode(String phone, int type, String timestamp, ApiListener listener);

    /**
     * Carries both a username/password pair and a phone/vercode pair next to login_type, and takes
     * no token.
     */
    void loginUser(int login_type, String username, String password, String phone, String vercode, int client, String timestamp, ApiListener listener);

    void loginDriver(String truck_lic, String phone, String vercode, int client, String timestamp, ApiListener listener);

    void forgetPassword(String phone, String new_pass, String vercode, String timestamp, ApiListener listener);

    /**
     * Unlike loginUser and loginDriver, this takes a token in place of credentials, placed after
     * client.
     */
    void loginAuto(int client, String token, String timestamp, ApiListener listener);

    void regeditUser(String phone, String password, String company_code, String vercode, String nickname, String timestamp, ApiListener listener);

    /**
     * value is a single string whatever the int type selects, so token leads and the type code
     * follows the value.
     */
    void updateMyInfo(String token, String value, int type, String timestamp, ApiListener listener);

    void feedback(String token, String msg, String contact, String contact_name, int client, String timestamp, ApiListener listener);

    /**
     * registrationid comes before token, the reverse of most calls here.
     */
    void updateRegistrationid(String registrationid, String token, String timestamp, ApiListener listener);

    void getBaseConfig(String token, String timestamp, ApiListener listener);

    /**
     * All parameters after order_type are Strings, including the "lat,lng" locations, so swapped
     * arguments still compile.
     */
    void callCarOrder(int order_type, String price_type, String goods_ids, String truck_type, String send_address, String send_address_detail, String send_address_loc, String dest_address, String dest_address_detail, String dest_address_loc, String call_type, String bspeak_time, String call_driver_scope, String memo, String priority_mydriver, String receiving_ids, String total_amount, String token, String timestamp, ApiListener listener);

    void getReceivingList(String cid, String token, String timestamp, ApiListener listener);

    void getMyCompanyList(String token, String timestamp, ApiListener listener);

    void collectDriver(String phone, String token, String timestamp, ApiListener listener);

    void getMyDriverList(String driver_id, String token, String timestamp, ApiListener listener);

    void myCollectLineList(String token, String timestamp, ApiListener listener);

    void collectLine(String line_main_address, String line_detail_address, String line_coor, String token, String timestamp, ApiListener listener);

    void openLock(String order_no, String token, String timestamp, ApiListener listener);

    void cancelOrder(String order_no, String desc, String token, String timestamp, ApiListener listener);

    void orderFinished(String order_no, String token, String timestamp, ApiListener listener);

    void commentDriver(String order_no, int star_num, String token, String timestamp, ApiListener listener);

    /**
     * Mixes ints and Strings: type, page and row are ints, so memo and company_code sit between
     * them and can be swapped with each other unnoticed.
     */
    void getGoodsList(String token, int type, String memo, String company_code, int page, int row, String timestamp, ApiListener listener);

    void getGoodsListByZC(String token, String memo, int page, int row, String timestamp, ApiListener listener);

    void getTruckLic(String truck_lic, String timestamp, ApiListener listener);

    void getTruckList(String address_loc, String timestamp, ApiListener listener);

    void getCarTypeList(String token, String goodslist, String timestamp, ApiListener listener);

    void getCompanyList(int type, String timestamp, ApiListener listener);

    void queryOrderState(String order_no, String token, String timestamp, ApiListener listener);

    /**
     * As in callCarOrder, every argument before the listener is a String, so the ids or the two
     * loc arguments can be swapped without a compile error.
     */
    void priceCalculation(String sender_id, String goods_ids, String truck_type_id, String send_address_loc, String dest_address_loc, String token, String timestamp, ApiListener listener);

    void sendOrder(String order_no, String token, String timestamp, ApiListener listener);

    void orderDetail(String order_no, String token, String timestamp, ApiListener listener);

    /**
     * The ints lead here; in getGoodsList token comes first.
     */
    void myOrderList(int order_state, int page, int row, String token, String timestamp, ApiListener listener);

    /**
     * Uses the same parameter order as myOrderList: order_state, page, row, then token.
     */
    void myReceivingList(int order_state, int page, int row, String token, String timestamp, ApiListener listener);

    void myReveOrderList(int order_state, int page, int row, String token, String timestamp, ApiListener listener);

    /**
     * This is the only member with no parameters and no listener, so nothing reports back whether
     * it had any effect.
     */
    void cancelLoading();
}
