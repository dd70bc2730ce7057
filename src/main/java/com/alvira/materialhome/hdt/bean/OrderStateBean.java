/*
 * Holds an order's current status: its number, the jd and wd strings with an address, remaining
 * kilometres, booking, receiving, order and sending times, receiving and sending photos, and a
 * state code. Every field is a string with a getter and setter, and the constructor gives each a
 * non-null default.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class OrderStateBean implements Serializable {

    private String order_no;
    private String jd;
    private String wd;
    private String address;
    private String surplus_km;
    /**
     * baspeak_time is spelled as written, and its accessors keep that spelling as getBaspeak_time
     * and setBaspeak_time.
     */
    private String baspeak_time;
    private String receiving_time;
    private String receiving_photo;
    private String order_time;
    private String send_time;
    private String send_photo;
    private String order_state;

    /**
     * jd, wd and surplus_km default to "0" and the text fields to empty. A fresh object therefore
     * reports zero for these values rather than null.
     */
    public OrderStateBean() {
        this.order_no = "";
        this.jd = "0";
        this.wd = "0";
        this.address = "";
        this.surplus_km = "0";
        this.baspeak_time = "";
        this.receiving_time = "";
        this.receiving_photo = "";
        this.order_time = "";
        this.send_time = "";
        this.send_photo = "";
        // order_state defaults to "0", like the numeric fields, not to an empty string.
        this.order_state = "0";
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSurplus_km() {
        return surplus_km;
    }

    public void setSurplus_km(String surplus_km) {
        this.surplus_km = surplus_km;
    }

    public String getBaspeak_time() {
        return baspeak_time;
    }

    public void setBaspeak_time(String baspeak_time) {
        this.baspeak_time = baspeak_time;
    }

    public String getReceiving_time() {
        return receiving_time;
    }

    public void setReceiving_time(String receiving_time) {
        this.receiving_time = receiving_time;
    }

    public String getReceiving_photo() {
        return receiving_photo;
    }

    public void setReceiving_photo(String receiving_photo) {
        this.receiving_photo = receiving_photo;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getSend_photo() {
        return send_photo;
    }

    public void setSend_photo(String send_photo) {
        this.send_photo = send_photo;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }
}
