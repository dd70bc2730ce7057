/*
 * Holds an address, its location string, and a truck type with its id and image URL as public
 * strings.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class FujinTruckBean implements Serializable{
    public String address;
    public String address_loc;
    public String truck_type;
    public String truck_type_id;
    public String truck_imageurl;

}
