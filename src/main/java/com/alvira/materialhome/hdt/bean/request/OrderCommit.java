/*
 * Mutable set of public String fields for one order request: goods, truck type, both addresses
 * with their detail and location text, call options, memo, receivers and total amount. Fields that
 * are never set stay null.
 */
package com.alvira.materialhome.hdt.bean.request;

import java.io.Serializable;

/**
 * What the send screens and CallNextActivity collect for callCarOrder.
 */
public class OrderCommit implements Serializable {
    public String goods_ids;
    public String truck_type;
    public String send_address;
    public String send_address_detail;
    public String send_address_loc;
    public String dest_address;
    public String dest_address_detail;
    public String dest_address_loc;
    public String call_type;
    public String bspeak_time;
    public String call_driver_scope;
    public String memo;
    public String priority_mydriver;
    public String receiving_ids;
    public String total_amount;
}
