/*
 * Stores one line record with a getter and setter for each field: a uid, a main and a detail
 * address, a coordinate string and a creation time.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class LineBean implements Serializable {

    private String uid;
    private String line_main_address;
    private String line_detail_address;
    /**
     * line_coor is kept as one string, and its format is not checked here.
     */
    private String line_coor;
    private String createtime;

    /**
     * uid defaults to "0" while every other field defaults to empty. A fresh bean therefore never
     * returns null from a getter until a setter stores null.
     */
    public LineBean() {
        this.uid = "0";
        this.line_main_address = "";
        this.line_detail_address = "";
        this.line_coor = "";
        this.createtime = "";
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLine_main_address() {
        return line_main_address;
    }

    public void setLine_main_address(String line_main_address) {
        this.line_main_address = line_main_address;
    }

    public String getLine_detail_address() {
        return line_detail_address;
    }

    public void setLine_detail_address(String line_detail_address) {
        this.line_detail_address = line_detail_address;
    }

    public String getLine_coor() {
        return line_coor;
    }

    public void setLine_coor(String line_coor) {
        this.line_coor = line_coor;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
