/*
 * Holds a receiver's name, phone, uid and avatar as public strings.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class ReceivePersonBean implements Serializable {

    public String name;
    public String phone;
    public String uid;
    public String avatar;

}
