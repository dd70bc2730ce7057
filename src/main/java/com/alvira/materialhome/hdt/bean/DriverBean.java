/*
 * Groups a driver's contact fields, online status, truck type and licence, price and pallet
 * values, and truck size, weight and image as public strings. No constructor is declared, so every
 * field starts null.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class DriverBean implements Serializable {

    public String avatar;
    public String name;
    public String phone;
    public String driver_id;

    public String is_online;
    public String truck_type;
    public String truck_lic;

    public String base_price;
    public String km_price;
    public String pallet_t;
    public String pallet_m;

    public String truck_long;
    public String truck_width;
    public String truck_height;
    public String truck_weight;
    public String truck_imageurl;
}
