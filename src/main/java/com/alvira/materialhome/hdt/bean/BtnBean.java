/*
 * Pairs a public text label with a boolean flag that defaults to false.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class BtnBean implements Serializable{
    public String text;
    public boolean flag;
}
