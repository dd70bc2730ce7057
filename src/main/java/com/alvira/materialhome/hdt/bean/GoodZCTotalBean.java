/*
 * Holds a goods summary as public fields: state, ratio, location, sub count, truck type and
 * truck_info, pallet figures, weight, volume, piece count and identifiers. No constructor is
 * declared, so every field starts null.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class GoodZCTotalBean implements Serializable {

    public String state;
    public String ratio;
    public String point;
    public String subcount;
    public String truck_type;
    public String enter_id;
    public String truck_type_id;
    public String memo;
    public String company_code;
    public String pallet_t;
    public String created;
    public TruckTypeBean truck_info;
    public String volume;
    public String type;
    public String main_order_id;
    public String pallet_m;
    public String id;
    public String weight;
    public String piece;

}
