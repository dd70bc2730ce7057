/*
 * Holds an order price as strings, each with a getter and setter: a total amount, a preferential
 * amount and a total distance.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class PriceBean implements Serializable {

    private String total_amount;
    private String preferential_amount;
    private String total_km;

    /**
     * total_amount and total_km default to "0" but preferential_amount defaults to empty. Code
     * that parses all three as numbers must handle the empty case for the preferential amount.
     */
    public PriceBean() {
        this.total_amount = "0";
        this.preferential_amount = "";
        this.total_km = "0";
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPreferential_amount() {
        return preferential_amount;
    }

    public void setPreferential_amount(String preferential_amount) {
        this.preferential_amount = preferential_amount;
    }

    public String getTotal_km() {
        return total_km;
    }

    public void setTotal_km(String total_km) {
        this.total_km = total_km;
    }
}
