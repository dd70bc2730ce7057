/*
 * Holds full order details as public fields: addresses with locations, state, times, photos,
 * amounts, distance, memo, call type and star count. It also nests driver info, truck info, and
 * lists of goods and receivers. Unlike MyOrderListBean, it keeps receiving_info as a list. Every
 * field, including both lists, starts null.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailBean implements Serializable {

    public String order_no;
    public String order_state;
    public String dest_address_detail;
    public String total_km;
    public String dest_address_loc;
    public String receiving_time;
    public String order_time;
    public String send_photo;
    public String total_amount;
    public String send_time;
    public String receiving_photo;
    public String memo;
    public String send_address_loc;
    public String send_address;
    public String send_address_detail;
    public String preferential_amount;
    public String dest_address;
    public String call_type;
    public String bespeak_time;
    public DriverInfo driver_info;


    public String sender_id;
    public String star_num;
    public ArrayList<GoodBean> goods_info;
    public ArrayList<ReceivePersonBean> receiving_info;
    public TruckTypeBean truck_info;
}
