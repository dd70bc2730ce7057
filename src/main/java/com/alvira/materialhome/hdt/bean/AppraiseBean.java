/*
 * Holds one appraisal record as five string fields with plain getters and setters. The no-argument
 * constructor gives every field a non-null value, so no getter returns null until a setter stores
 * null.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class AppraiseBean implements Serializable {

    private String appraise_name;
    private String ordr_no;
    private String star_number;
    private String appraise_desc;
    private String appraise_time;

    public AppraiseBean() {
        // appraise_name starts as "0" while the other four fields start empty, so a fresh object
        // never reports an empty name.
        this.appraise_name = "0";
        this.ordr_no = "";
        this.star_number = "";
        this.appraise_desc = "";
        this.appraise_time = "";
    }

    public String getAppraise_name() {
        return appraise_name;
    }

    public void setAppraise_name(String appraise_name) {
        this.appraise_name = appraise_name;
    }

    public String getOrdr_no() {
        return ordr_no;
    }

    public void setOrdr_no(String ordr_no) {
        this.ordr_no = ordr_no;
    }

    public String getStar_number() {
        return star_number;
    }

    public void setStar_number(String star_number) {
        this.star_number = star_number;
    }

    public String getAppraise_desc() {
        return appraise_desc;
    }

    public void setAppraise_desc(String appraise_desc) {
        this.appraise_desc = appraise_desc;
    }

    public String getAppraise_time() {
        return appraise_time;
    }

    public void setAppraise_time(String appraise_time) {
        this.appraise_time = appraise_time;
    }
}
