/*
 * Holds a sender's name and phone as public strings, null by default.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class SenderInfo implements Serializable {
    public String name;
    public String phone;
}
