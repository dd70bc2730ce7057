/*
 * Holds one order-list row as public fields: state, number, amounts, distance, several times,
 * truck type and memo, send and destination addresses with detail and location strings, and nested
 * sender, driver and receiver objects. No constructor is declared, so every field, including the
 * nested objects, is null until filled.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class MyOrderListBean implements Serializable {

    public String order_state;
    public String order_no;
    public String dest_address;
    public String total_amount;
    public String total_km;
    public SenderInfo sender;
    public String truck_type;
    public DriverInfo driver;
    public String memo;
    public String send_address_loc;
    public String receiving_time;
    public String preferential_amount;
    public String bespeak_time;
    public String order_type;
    public String dest_address_detail;
    public ReceivePersonBean receiving_info;
    public String dest_address_loc;
    public String cancel_time;
    public String send_time;
    public String send_address;
    public String send_address_detail;
}
