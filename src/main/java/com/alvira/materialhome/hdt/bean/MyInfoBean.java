/*
 * Adds online state, order count, income, fan count and star count to what it inherits from
 * UserInfoBean, each with a getter and setter.
 */
package com.alvira.materialhome.hdt.bean;

public class MyInfoBean extends UserInfoBean {

    private String is_online;
    private String order_number;
    private String income;
    private String fans_number;
    private String star_number;

    /**
     * The superclass constructor runs before these assignments. The counters order_number,
     * fans_number and star_number default to "0", while is_online and income default to an empty
     * string and so need an empty check before any numeric use.
     */
    public MyInfoBean() {
        this.is_online = "";
        this.order_number = "0";
        this.income = "";
        this.fans_number = "0";
        this.star_number = "0";
    }

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getFans_number() {
        return fans_number;
    }

    public void setFans_number(String fans_number) {
        this.fans_number = fans_number;
    }

    public String getStar_number() {
        return star_number;
    }

    public void setStar_number(String star_number) {
        this.star_number = star_number;
    }
}
