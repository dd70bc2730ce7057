/*
 * Extends DriverBaseBean with a type string and a list of DriverBean entries, both null by
 * default.
 */
package com.alvira.materialhome.hdt.bean;

import java.util.ArrayList;

public class MyDriverBean extends DriverBaseBean {

    public String type;
    public ArrayList<DriverBean> data;

}
