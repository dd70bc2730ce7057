/*
 * Holds driver identity, state, online status, truck and star count as public strings, null until
 * assigned.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class DriverInfo implements Serializable {
    public String name;
    public String phone;
    public String nickname;
    public String state;
    public String truck_lic;
    public String isOnline;
    public String truck_type;
    public String star_num;
}
