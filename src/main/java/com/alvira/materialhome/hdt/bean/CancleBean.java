/*
 * Holds an order number, time and state as public strings, all null by default.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class CancleBean implements Serializable {
    public String order_no;
    public String order_time;
    public String order_state;
}
