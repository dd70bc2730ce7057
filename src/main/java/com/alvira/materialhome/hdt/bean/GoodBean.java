/*
 * Describes one goods entry: piece count, weight, volume, pallet numbers, location, owner codes
 * and the linked truck type, plus a selection flag. Entries can nest through the sub list. The
 * attached PriceBean is a public field, while the other fields use getters and setters. The
 * constructor sets quantity fields to "0" and text fields to empty, but leaves sub, truck_info and
 * priceBean null, so callers must check those before use.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodBean implements Serializable {

    private boolean flag;//checkbox的选中状态

    private String id;

    private String main_order_id;//订单id

    private String piece;//件数
    private String weight;//重量 吨
    private String volume;//体积 立方米
    private String pallet_t;//托盘数
    private String pallet_m;//规格托盘数（车辆规格对应）
    private String point;//经纬度
    private String company_code;//公司编码
    private String enter_id;//用户编号(uid)
    private String cpname;//类型名称（板车。贴合当地称）

    private String ratio;//比例

    private String truck_type_id;//车型id

    /**
     * truck_info is never created here, so getTruck_info() returns null until setTruck_info is
     * called.
     */
    private TruckTypeBean truck_info;

    public TruckTypeBean getTruck_info() {
        return truck_info;
    }

    public void setTruck_info(TruckTypeBean truck_info) {
        this.truck_info = truck_info;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getTruck_type_id() {
        return truck_type_id;
    }

    public void setTruck_type_id(String truck_type_id) {
        this.truck_type_id = truck_type_id;
    }

    /**
     * sub holds child entries of this same type, so entries can form a tree. The list is never
     * allocated here, so getSub() returns null until setSub is called, and a caller must supply a
     * list before adding to it.
     */
    private ArrayList<GoodBean> sub;

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    /**
     * priceBean is public, has no accessor, and stays null after construction.
     */
    public PriceBean priceBean;


    public GoodBean() {
        flag = false;

        // id and the five quantity fields default to "0", so a fresh bean parses as zero. ratio,
        // truck_type_id, point and the code fields default to an empty string instead, which a
        // numeric parse would reject.
        id = "0";
        main_order_id = "";
        piece = "0";
        weight = "0";
        volume = "0";
        pallet_t = "0";
        pallet_m = "0";
        point = "";
        company_code = "";
        enter_id = "";
        cpname = "";
        ratio = "";
        truck_type_id = "";
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMain_order_id() {
        return main_order_id;
    }

    public void setMain_order_id(String main_order_id) {
        this.main_order_id = main_order_id;
    }

    public String getPiece() {
        return piece;
    }

    public void setPiece(String piece) {
        this.piece = piece;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getPallet_t() {
        return pallet_t;
    }

    public void setPallet_t(String pallet_t) {
        this.pallet_t = pallet_t;
    }

    public String getPallet_m() {
        return pallet_m;
    }

    public void setPallet_m(String pallet_m) {
        this.pallet_m = pallet_m;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getEnter_id() {
        return enter_id;
    }

    public void setEnter_id(String enter_id) {
        this.enter_id = enter_id;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this bean.
     */
    public ArrayList<GoodBean> getSub() {
        return sub;
    }

    public void setSub(ArrayList<GoodBean> sub) {
        this.sub = sub;
    }
}
